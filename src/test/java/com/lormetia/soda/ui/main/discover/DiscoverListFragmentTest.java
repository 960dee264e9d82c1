/*
 * Checks the Discover feed shown in MainActivity against the test server's recommendations. The
 * first test waits until the adapter's list holds three admin-configured podcast cards. It then
 * scrolls to an episode card and to the first podcast card, taps that card's subscribe button, and
 * confirms through SodaApi2 that the user's subscriptions hold exactly that podcast. The second
 * test taps the banner with real touch events and checks the Intent this starts. cards filters the
 * adapter's data list by item type, and subscribed reads the user's subscriptions from the server
 * on each call.
 */
package com.lormetia.soda.ui.main.discover;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.ui.episode.EpisodeDetailActivity;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Discover feed (Main tab 0): shows the server's podcast and episode cards, a card's subscribe button subscribes, and a tap on the banner opens its episode. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverListFragmentTest {
    private static final String PHONE = "13700016101";

    @Test
    public void theFeedShowsCardsAndAPodcastCardSubscribes() {
        UserInfo me = login(PHONE);
        // The logged-in user's info is saved before MainActivity is built; the banner test does
        // the same.
        me.getUser_info().save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Discover fragment is reached through MainActivity's main fragment, not looked up by
        // tag.
        DiscoverListFragment discover = activity.getMainFragemnt().getDiscoverFragment();
        // Polled on the count of podcast cards, which only reaches three once the feed's load has
        // filled the adapter.
        waitUntil(() -> cards(discover, RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST).size() == 3);
        assertEquals(0, ShadowToast.shownToastCount()); // a load shows its cards, and no count in a toast
        assertEquals("Night Radio", cards(discover, RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST).get(0).getRecommendContainerExtra().getPodcast().getTitle());

        View screen = activity.getWindow().getDecorView();
        RecyclerView list = discover.getView().findViewById(R.id.recycler_view);
        DiscoverListBean episodeCard = cards(discover, RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE).get(0);
        // Scrolling to the card's index in the adapter's list makes its row bound, so its title is
        // among the shown texts.
        list.scrollToPosition(discover.getDiscoverAdapter().getDataList().indexOf(episodeCard));
        String title = episodeCard.getRecommendContainerExtra().getEpisode().getTitle();
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains(title));

        // Index of the first podcast card, the one already checked to be titled Night Radio.
        int first = discover.getDiscoverAdapter().getDataList().indexOf(cards(discover, RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST).get(0));
        list.scrollToPosition(first);
        // The row exists only after a layout following the scroll has bound it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(first) != null);
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.detail_subscribe).performClick();
        // The subscription is sent asynchronously, so the server's list is polled until it is not
        // empty; the size check then rules out any other subscription.
        waitUntil(() -> !subscribed(me).isEmpty());
        assertEquals("Night Radio", subscribed(me).get(0).getTitle());
        assertEquals(1, subscribed(me).size());
    }

    @Test
    public void aTapOnTheBannerOpensItsEpisode() {
        login(PHONE).getUser_info().save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> shownTexts(screen).contains("New tonight"));

        // a finger's tap at the banner's centre, as the user taps it
        View banner = screen.findViewById(R.id.discover_today_view_page);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // The centre is taken in window coordinates because the touch is dispatched to the decor
        // view, which routes it to the view under that point.
        float x = at[0] + banner.getWidth() / 2f;
        float y = at[1] + banner.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Gives the click time to be handled before the started Intent is read.
        settle(100);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("30006", opened.getStringExtra("id"));
    }

    private static List<DiscoverListBean> cards(DiscoverListFragment discover, RecommendItemType type) {
        List<DiscoverListBean> cards = new ArrayList<>();
        // When no adapter exists yet the result is empty, so waitUntil can call this before the
        // feed loads.
        if (discover.getDiscoverAdapter() != null) {
            for (DiscoverListBean bean : discover.getDiscoverAdapter().getDataList()) {
                if (bean.getRecommendItemType() == type) {
                    cards.add(bean);
                }
            }
        }
        return cards;
    }

    private static ArrayList<Podcast> subscribed(UserInfo me) {
        // Fetched from the server on each call, so the polling in the test sees a subscription as
        // soon as it is saved.
        PageBean<ArrayList<Podcast>> page = await(SodaApi2.getSubscribedPodcasts(me.getUser_info().getUser_id(), 20, 0L));
        return page.getList();
    }
}
