/*
 * Checks the episode page for episode 30001 as a user logged in before each test. One test waits
 * until the notes WebView has been given HTML through loadDataWithBaseURL, checks that HTML, and
 * checks that the empty title is hidden. The other posts a recommendation through the API and
 * opens the page. It finds the recommendation's row with rowShowing and deletes it through the
 * popup and confirm dialog. Both the row and the server's listing must then lose it.
 */
package com.lormetia.soda.ui.episode;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Episode page: an episode opened by id shows the server's show notes; its author deletes a recommendation from its row. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailActivityTest {
    private static final String PHONE = "13700000711";

    @Before
    public void setUp() {
        // Logging in as the same user before each test makes this user the author of the
        // recommendation posted below, which is what allows the delete.
        loginAsCurrentUser(PHONE);
    }

    @Test
    public void theEpisodesShowNotesAreShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("id", "30001");
        EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        WebView notes = activity.findViewById(R.id.episode_detail_desc);
        ShadowWebView shadow = shadowOf(notes);
        // ShadowWebView keeps the last loadDataWithBaseURL call; null means no notes have been
        // loaded yet.
        waitUntil(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains("Show notes of Episode 1: Midnight."));
        // Once notes are loaded, the empty placeholder must be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_title).getVisibility());
    }

    @Test
    public void theAuthorDeletesTheirRecommendationFromItsRow() {
        // Posted before the page opens, so the page's load of the list can include it.
        await(SodaApi2.postEpisodeRecommend("30001", "深夜必听"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("id", "30001");
        EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(R.id.recycler_view);
        // the row shows the reason between its quote marks
        String shown = "\" 深夜必听 \"";
        waitUntil(() -> rowShowing(list, shown) != null);
        rowShowing(list, shown).performClick();
        // The row click opened a popup window; its delete entry brings up a confirm dialog, whose
        // confirm button is clicked next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recommend_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // the row goes, and the server no longer lists it
        waitUntil(() -> rowShowing(list, shown) == null);
        // Asserts again after waiting, so the test fails here if the row is still shown.
        assertFalse(rowShowing(list, shown) != null);
        // The server's reasons for 30001 must hold none whose text equals the posted one exactly.
        assertFalse(await(SodaApi2.getEpisodeRecommendReasons("30001", 20, 0L)).getList().stream().anyMatch(r -> "深夜必听".equals(r.getString())));
    }
}
