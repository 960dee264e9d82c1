package com.lormetia.soda.ui.main.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeAdapter;
import com.lormetia.soda.ui.main.subscribe.adapter.SubscribeGuideAdapter;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Subscriptions feed (Main tab 2): with nothing subscribed it shows the beginner guide; a podcast subscribed there lists its episodes on refresh. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {
    private static final String PHONE = "13900000301";

    @Test
    public void aPodcastSubscribedFromTheGuideFillsTheFeed() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        UserInfo me = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        me.getUser_info().save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment fragment = activity.getSubscribeFragment();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter() instanceof SubscribeGuideAdapter && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView guide = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe_guide_podcast_list_view);
        idleUntil(() -> guide.findViewHolderForAdapterPosition(0) != null);
        guide.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.podcast_subscribe).performClick();

        String myId = me.getUser_info().getUser_id();
        idleUntil(() -> !await(SodaApi2.getSubscribedPodcasts(myId, 20, 0L)).getList().isEmpty());

        fragment.onRefresh((SmartRefreshLayout) fragment.getView().findViewById(R.id.refreshLayout));
        idleUntil(() -> list.getAdapter() instanceof SubscribeAdapter && episodeTitles(list).size() == 3);
        assertEquals(Arrays.asList("Episode 3: Night Shift", "Episode 2: Dawn", "Episode 1: Midnight"), episodeTitles(list));
    }

    private static List<String> episodeTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Post post : ((SubscribeAdapter) list.getAdapter()).getDataList()) {
            titles.add(post.getPodcastEpisodePublishedPost().getSummary().getTitle());
        }
        return titles;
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
