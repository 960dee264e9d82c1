package com.lormetia.soda.ui.episode;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lormetia.soda.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Episode page: an episode opened by id shows the server's show notes. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailActivityTest {
    private static final String PHONE = "13700000711";

    @Before
    public void setUp() {
        login(PHONE);
    }

    @Test
    public void theEpisodesShowNotesAreShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("id", "30001");
        EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        WebView notes = activity.findViewById(R.id.episode_detail_desc);
        ShadowWebView shadow = shadowOf(notes);
        waitUntil(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains("Show notes of Episode 1: Midnight."));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_title).getVisibility());
    }
}
