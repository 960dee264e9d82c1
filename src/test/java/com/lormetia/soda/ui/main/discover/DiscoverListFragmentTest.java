package com.lormetia.soda.ui.main.discover;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean;
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover feed (Main tab 0): shows the server's recommended podcast cards, and a card's subscribe button subscribes. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverListFragmentTest {
    private static final String PHONE = "13900000101";

    @Test
    public void theFeedShowsPodcastCardsThatSubscribe() {
        UserInfo me = login(PHONE);
        me.getUser_info().save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverListFragment discover = activity.getMainFragemnt().getDiscoverFragment();
        waitUntil(() -> podcastCards(discover).size() == 3);
        assertEquals("Night Radio", podcastCards(discover).get(0).getRecommendContainerExtra().getPodcast().getTitle());

        RecyclerView list = discover.getView().findViewById(R.id.recycler_view);
        int first = discover.getDiscoverAdapter().getDataList().indexOf(podcastCards(discover).get(0));
        waitUntil(() -> list.findViewHolderForAdapterPosition(first) != null);
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.detail_subscribe).performClick();
        waitUntil(() -> !subscribed(me).isEmpty());
        assertEquals("Night Radio", subscribed(me).get(0).getTitle());
        assertEquals(1, subscribed(me).size());
    }

    private static List<DiscoverListBean> podcastCards(DiscoverListFragment discover) {
        List<DiscoverListBean> cards = new ArrayList<>();
        if (discover.getDiscoverAdapter() != null) {
            for (DiscoverListBean bean : discover.getDiscoverAdapter().getDataList()) {
                if (bean.getRecommendItemType() == RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST) {
                    cards.add(bean);
                }
            }
        }
        return cards;
    }

    private static ArrayList<Podcast> subscribed(UserInfo me) {
        PageBean<ArrayList<Podcast>> page = await(SodaApi2.getSubscribedPodcasts(me.getUser_info().getUser_id(), 20, 0L));
        return page.getList();
    }
}
