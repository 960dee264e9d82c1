package com.lormetia.soda.ui.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Podcast page: shows the podcast from the server, and its subscribe button subscribes and unsubscribes there. */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailActivityTest {
    private static final String PHONE = "13900000201";
    private UserInfo me;

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        me = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        me.getUser_info().save();
    }

    @Test
    public void theSubscribeButtonTogglesTheSubscription() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class).putExtra("id", "20001");
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.detail_subscribe) != null
                && "Night Radio".equals(((TextView) activity.findViewById(R.id.title_tv)).getText().toString()));
        assertNotNull(activity.findViewById(R.id.detail_subscribe));

        activity.findViewById(R.id.detail_subscribe).performClick();
        idleUntil(() -> subscribedIds().contains("20001"));
        assertEquals(1, subscribedIds().size());

        Thread.sleep(600); // the button lets one tap through per 500 ms
        activity.findViewById(R.id.detail_subscribe).performClick();
        idleUntil(() -> subscribedIds().isEmpty());
        assertEquals(0, subscribedIds().size());
    }

    /** What the server lists as my subscribed podcasts. */
    private ArrayList<String> subscribedIds() {
        PageBean<ArrayList<Podcast>> page = await(SodaApi2.getSubscribedPodcasts(me.getUser_info().getUser_id(), 20, 0L));
        ArrayList<String> ids = new ArrayList<>();
        for (Podcast p : page.getList()) {
            ids.add(p.getPodcast_id());
        }
        return ids;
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
