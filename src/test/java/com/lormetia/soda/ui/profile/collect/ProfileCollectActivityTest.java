/*
 * Checks that a playlist collected through SodaApi2 appears on ProfileCollectActivity. The
 * adapter's data list starts with a header item whose id is null.
 */
package com.lormetia.soda.ui.profile.collect;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;
import com.lormetia.soda.net.SodaApi2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Collected playlists: the screen lists the playlists the user collected, after its header row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCollectActivityTest {
    private static final String PHONE = "13700000606";

    @Test
    public void theCollectedPlaylistIsListed() {
        // The user id from login goes in the intent, so the screen lists this user's collections.
        String userId = login(PHONE).getUser().getUser_id();
        // The collection is made and awaited before the activity starts, so the screen's first
        // load already includes it.
        await(SodaApi2.collectPlaylist("43001", null));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCollectActivity.class).putExtra("userId", userId);
        ProfileCollectActivity activity = Robolectric.buildActivity(ProfileCollectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.lormetia.soda.R.id.recycler_view);
        // A count above 1 is used because the header alone already makes one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        // The adapter's mDatas field is read directly to get the beans behind the rows.
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).mDatas) {
            ids.add(((DiscoverBean) item).getId());
        }
        // the first row is the header
        assertEquals(Arrays.asList(null, "43001"), ids);
    }
}
