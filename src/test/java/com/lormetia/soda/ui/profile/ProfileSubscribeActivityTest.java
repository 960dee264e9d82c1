/*
 * Robolectric test that subscribes a newly logged-in user to two podcasts through SodaApi2 and
 * then opens ProfileSubscribeActivity for that user. It waits for the list's adapter to hold more
 * than one item. It then collects the podcast ids from the adapter's data and compares them,
 * sorted, with the two that were subscribed.
 */
package com.lormetia.soda.ui.profile;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.SodaApi2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subscribed podcasts: the screen lists the podcasts the user subscribed to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSubscribeActivityTest {
    private static final String PHONE = "13700000603";

    @Test
    public void theSubscribedPodcastsAreListed() {
        String userId = login(PHONE).getUser().getUser_id();
        for (String id : new String[] {"20001", "20002"}) {
            // A Podcast that carries only its id is enough for the subscribe call.
            Podcast podcast = new Podcast();
            podcast.setPodcast_id(id);
            await(SodaApi2.subscribePodcast(podcast, true, null));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileSubscribeActivity.class).putExtra("id", userId);
        ProfileSubscribeActivity activity = Robolectric.buildActivity(ProfileSubscribeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.lormetia.soda.R.id.recyclerView);
        // Polls until the adapter holds both podcasts.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        // The adapter's data is read directly, so no layout is needed to see the items.
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).mDatas) {
            ids.add(((Podcast) item).getPodcast_id());
        }
        // Sorting removes any dependence on the order in which the server lists the podcasts.
        ids.sort(null);
        assertEquals(Arrays.asList("20001", "20002"), ids);
    }
}
