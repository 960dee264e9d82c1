/*
 * Checks the playlists that ProfilePlayListActivity shows for a user id given in the intent. The
 * first test opens the list of another user whose seeded playlist is 43001. The second creates 21
 * playlists for the logged-in user and calls the screen's onLoadMore to fetch the second page.
 */
package com.lormetia.soda.ui.profile.playlist;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's playlists: the screen lists the playlists that user created, under a header row, the next page below the first. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePlayListActivityTest {
    private static final String PHONE = "13700000710";

    private String userId;

    @Before
    public void setUp() {
        // The login is needed even where the listed user is someone else. It also makes the
        // createPlaylist calls below belong to this user.
        userId = login(PHONE).getUser().getUser_id();
    }

    @Test
    public void theUsersCreatedPlaylistsAreListed() {
        // 10002 is not the logged-in user, so this shows that another user's created playlists are
        // listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlayListActivity.class).putExtra("userId", "10002");
        ProfilePlayListActivity activity = Robolectric.buildActivity(ProfilePlayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The header alone makes one item, so the wait is for more than one.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((DiscoverBean) item).getId());
        }
        // the first row is the header
        assertEquals(Arrays.asList(null, "43001"), ids);
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() {
        // 21 playlists are one more than the first page of 20, so a second page exists.
        for (int i = 0; i < 21; i++) {
            await(SodaApi2.createPlaylist("List " + i, "30001", null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlayListActivity.class).putExtra("userId", userId);
        ProfilePlayListActivity activity = Robolectric.buildActivity(ProfilePlayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A count above 20 means the header and the first page of 20 are in.
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        // the header and the first 20, then the user scrolls to the 21st
        activity.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout));
        waitUntil(() -> list.getAdapter().getItemCount() > 21);
        // 22 is the header plus all 21 playlists, with the second page added after the first.
        assertEquals(22, ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
