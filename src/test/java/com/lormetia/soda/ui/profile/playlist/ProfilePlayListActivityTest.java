package com.lormetia.soda.ui.profile.playlist;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's playlists: the screen lists the playlists that user created, under a header row. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePlayListActivityTest {
    private static final String PHONE = "13700000710";

    @Before
    public void setUp() {
        login(PHONE);
    }

    @Test
    public void theUsersCreatedPlaylistsAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlayListActivity.class).putExtra("userId", "10002");
        ProfilePlayListActivity activity = Robolectric.buildActivity(ProfilePlayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((DiscoverBean) item).getId());
        }
        // the first row is the header
        assertEquals(Arrays.asList(null, "43001"), ids);
    }
}
