/*
 * Checks the order of ProfileLikeActivity's list. setUp logs in and likes two episodes in turn.
 * The test reads the episode ids from the wrapped adapter's data and expects the header, then the
 * latest like first.
 */
package com.lormetia.soda.ui.profile.like;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Liked episodes: the screen lists the episodes the user liked, the latest like first. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLikeActivityTest {
    private static final String PHONE = "13700000303";
    private String userId;

    @Before
    public void setUp() {
        userId = login(PHONE).getUser().getUser_id();
        // Each episode is called once. 30003 is liked after 30001, so it is expected to come first
        // in the list.
        await(SodaApi2.likeOrCancelEpisode("30001"));
        await(SodaApi2.likeOrCancelEpisode("30003"));
    }

    @Test
    public void theLikedEpisodesAreListedLatestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileLikeActivity.class).putExtra("userId", userId);
        ProfileLikeActivity activity = Robolectric.buildActivity(ProfileLikeActivity.class, intent).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.recycler_view);
        // SwipeRecyclerView wraps the adapter it is given. getOriginAdapter returns the
        // BaseRecyclerAdapter that holds the data, without the wrapper's own items.
        waitUntil(() -> list.getOriginAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getOriginAdapter()).getData()) {
            ids.add(((Episode) item).getEpisode_id());
        }
        // the first row is the header
        assertEquals(Arrays.asList(null, "30003", "30001"), ids);
    }
}
