/*
 * Starts MainActivity for a user with no subscriptions, so the subscriptions tab shows the guide
 * adapter with two rows, the first holding a nested podcast list. A subscribe tap on the guide's
 * first podcast is confirmed with the server. A manual refresh must then swap in SubscribeAdapter
 * with four posts in a fixed order, mixing episodes and a contribution. Last, the more icon on the
 * top row likes that episode, which is confirmed again with the server.
 */
package com.lormetia.soda.ui.main.subscribe;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeAdapter;
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeGuideAdapter;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Subscriptions feed (Main tab 2): with nothing subscribed it shows the beginner guide; a podcast subscribed there lists its episodes and the contribution to it that passed review on refresh, and a like there is kept. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {
    private static final String PHONE = "13900000301";

    @Test
    public void aPodcastSubscribedFromTheGuideFillsTheFeed() {
        UserInfo me = login(PHONE);
        me.getUser_info().save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment fragment = activity.getSubscribeFragment();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Waits until the guide is the adapter, has both its rows and has bound the first, because
        // the nested podcast list lives inside that row.
        waitUntil(() -> list.getAdapter() instanceof SubscribeGuideAdapter && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView guide = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe_guide_podcast_list_view);
        waitUntil(() -> guide.findViewHolderForAdapterPosition(0) != null);
        guide.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.podcast_subscribe).performClick();

        String myId = me.getUser_info().getUser_id();
        // The subscribe request runs asynchronously; the refresh below only helps once the server
        // lists the subscription.
        waitUntil(() -> !await(SodaApi2.getSubscribedPodcasts(myId, 20, 0L)).getList().isEmpty());

        // Called directly with the fragment's own refresh layout, in place of a pull-to-refresh
        // gesture.
        fragment.onRefresh((SmartRefreshLayout) fragment.getView().findViewById(R.id.refreshLayout));
        waitUntil(() -> list.getAdapter() instanceof SubscribeAdapter && episodeTitles(list).size() == 4);
        // The order is the order the feed gives: the contribution sits between the third and
        // second episodes.
        assertEquals(Arrays.asList("Episode 3: Night Shift", "听友投稿：末班车上的电台", "Episode 2: Dawn", "Episode 1: Midnight"), episodeTitles(list));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 holds Episode 3, the title the liked list must show.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_icon).performClick();
        waitUntil(() -> !await(SodaApi2.listLikedEpisodes(myId, 0L)).getList().isEmpty());
        List<Episode> liked = await(SodaApi2.listLikedEpisodes(myId, 0L)).getList();
        assertEquals(1, liked.size());
        assertEquals("Episode 3: Night Shift", liked.get(0).getTitle());
    }

    private static List<String> episodeTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Post post : ((SubscribeAdapter) list.getAdapter()).getDataList()) {
            // A post carries either a podcast episode or a user contribution; the episode is taken
            // when present.
            PublishedPost published = post.getPodcastEpisodePublishedPost() != null ? post.getPodcastEpisodePublishedPost() : post.getUserContributionPublishedPost();
            titles.add(published.getSummary().getTitle());
        }
        return titles;
    }
}
