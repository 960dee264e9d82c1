/*
 * Robolectric test that creates a playlist through CreatePlayListActivity against the test
 * backend. It uses three episodes of an existing playlist as the user's picks and writes them to
 * SpCache as the search screen would. It then hands the activity an OK result so that it reads
 * them. After the create tap, the test waits for the detail screen to be launched and reads the
 * user's playlists back from the server.
 */
package com.lormetia.soda.ui.playlist;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;
import com.lormetia.soda.ui.search.SearchActivity;
import com.lormetia.soda.utils.GsonUtils;
import com.lormetia.soda.utils.SpCache;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Create a playlist: a title and three episodes picked in search upload the cover grid, create it and open its detail. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlayListActivityTest {
    private static final String PHONE = "13700000301";

    @Before
    public void setUp() {
        // Login runs before each test so the activity opens as a signed-in user.
        login(PHONE);
    }

    @Test
    public void aTitleAndThreePickedEpisodesCreateThePlaylistAndOpenIt() {
        // Three episodes of an existing playlist become the picks, so the test never has to drive
        // the search screen.
        ArrayList<Episode> picked = await(SodaApi2.getPlaylistEpisodes("43001", 3, 0L)).getList();
        CreatePlayListActivity activity = Robolectric.buildActivity(CreatePlayListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.create_play_list_name)).setText("Road trip");
        activity.findViewById(R.id.add_episode).performClick();
        // The add button only launches the search screen; the test consumes that intent and never
        // runs the screen.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // what SearchActivity leaves when the user finishes picking
        SpCache.put("CREATE_PLAY_LIST_EPISODE", GsonUtils.getGson().toJson(picked));
        // The picks must be in SpCache before this result arrives, since the result is what makes
        // the activity read them.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, null);

        activity.findViewById(R.id.create_play_list).performClick();
        // Creation runs in the background after the cover upload, so the test polls; peek leaves
        // the intent in place for the next line to read.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PlayListDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PageBean<ArrayList<DiscoverBean>> mine = await(SodaApi2.getUserPlayLists("0", 20, 0L));
        // The new playlist is expected to be first in the list the server returns.
        DiscoverBean created = mine.getList().get(0);
        assertEquals("Road trip", created.getTitle());
        assertEquals(3, created.getTop_episode_list().size());
        // the cover is the uploaded grid
        assertNotNull(created.getCover_image());
    }
}
