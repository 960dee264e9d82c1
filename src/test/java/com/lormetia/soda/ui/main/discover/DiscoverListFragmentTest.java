package com.lormetia.soda.ui.main.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean;
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Discover feed (Main tab 0): shows the server's recommended podcast cards, and a card's subscribe button subscribes. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverListFragmentTest {
    private static final String PHONE = "13900000101";

    @Test
    public void theFeedShowsPodcastCardsThatSubscribe() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        UserInfo me = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        me.getUser_info().save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverListFragment discover = activity.getMainFragemnt().getDiscoverFragment();
        idleUntil(() -> podcastCards(discover).size() == 3);
        assertEquals("Night Radio", podcastCards(discover).get(0).getRecommendContainerExtra().getPodcast().getTitle());

        RecyclerView list = discover.getView().findViewById(R.id.recycler_view);
        int first = discover.getDiscoverAdapter().getDataList().indexOf(podcastCards(discover).get(0));
        idleUntil(() -> list.findViewHolderForAdapterPosition(first) != null);
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.detail_subscribe).performClick();
        idleUntil(() -> !subscribed(me).isEmpty());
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

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
