/*
 * Checks MyEpisodeActivity and the profile's episode tab against an episode created in setUp.
 * setUp logs in, uploads a small audio file, and creates an episode titled "Mine" from the
 * returned guid. The first two tests look for that episode, by id in the adapter data and by title
 * in the profile's shown texts. The third points the API at an unreachable host, waits for the
 * error layout, then restores the server and taps retry.
 */
package com.lormetia.soda.ui.profile.episode;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.ProfileActivity;
import com.lormetia.soda.utils.AppContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My episodes: the owner's list shows the episode just published, still awaiting review, under the header; the profile's episode tab shows its row; after a failed load, retry shows the list. */
@RunWith(RobolectricTestRunner.class)
public class MyEpisodeActivityTest {
    private static final String PHONE = "13700000714";
    private String userId;
    private String episodeId;

    @Before
    public void setUp() throws Exception {
        userId = login(PHONE).getUser().getUser_id();
        // AppContext gets the user's id before the upload and episode calls that follow.
        AppContext.getInstance().setSource(userId);
        // The upload needs a real file, so 1024 zero bytes are written to the cache directory.
        // Their content plays no part in the checks.
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.m4a");
        Files.write(audio.toPath(), new byte[1024]);
        // The guid returned by the upload is the reference that createEpisode takes for the audio.
        String guid = await(SodaApi2.uploadFileAsync(audio.getPath()));
        // "Mine" is the title that the profile tab test searches for on screen.
        episodeId = await(SodaApi2.createEpisode(null, false, null, guid, null, "Mine")).getEpisode_id();
    }

    @Test
    public void theOwnerSeesTheEpisodeAwaitingReview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEpisodeActivity.class).putExtra("id", userId);
        MyEpisodeActivity activity = Robolectric.buildActivity(MyEpisodeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The header is always present, so the wait is for more than one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((Episode) item).getEpisode_id());
        }
        // the first row is the header, then the newest episode
        assertEquals(Arrays.asList(null, episodeId), ids.subList(0, 2));
    }

    @Test
    public void theProfilesEpisodeTabShowsTheEpisodesRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", userId);
        // The decor view is searched, so the texts of every view in the window, tabs included, are
        // checked.
        View screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> shownTexts(screen).contains("Mine"));
        // The failure message lists every text shown, to show what the screen had instead.
        assertTrue(String.join("\n", shownTexts(screen)), shownTexts(screen).contains("Mine"));
    }

    @Test
    public void afterAFailedLoadRetryShowsTheList() {
        // Nothing listens on port 1 of the loopback address, so both API hosts refuse the
        // connection and the first load fails.
        SodaApi2.setApiHosts("127.0.0.1:1", "127.0.0.1:1"); // the network is down
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEpisodeActivity.class).putExtra("id", userId);
        MyEpisodeActivity activity = Robolectric.buildActivity(MyEpisodeActivity.class, intent).setup().get();
        View error = activity.findViewById(R.id.empty_layout);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The server is set up again before the tap, so the retried load reaches a working
        // backend.
        server(); // back up: the user taps retry
        error.findViewById(R.id.error_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // After a successful retry, the list is visible and the error layout is gone.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
