package com.lormetia.soda.ui.profile.statistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.net.SodaApi2;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Listening statistics: the "mine" page lists the podcasts listened to, the longest listened first. */
@RunWith(RobolectricTestRunner.class)
public class TimeLengthStatisticActivityTest {
    private static final String PHONE = "13700000712";

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        // the player's heartbeats: 90 s into an episode of 20001, 300 s into one of 20002
        await(SodaApi2.reportPlayingHeartBeat("30001", 1, 90, 600));
        await(SodaApi2.reportPlayingHeartBeat("30003", 1, 300, 600));
    }

    @Test
    public void thePodcastsListenedToAreListedLongestFirst() {
        TimeLengthStatisticActivity activity = Robolectric.buildActivity(TimeLengthStatisticActivity.class).setup().get();
        RecyclerView list = activity.getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        List<String> rows = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            TimeLengthBean bean = (TimeLengthBean) item;
            if (!bean.isFooter()) {
                rows.add(bean.getSummary().getPodcast_id() + ":" + bean.getTotal_listen_seconds());
            }
        }
        assertEquals(Arrays.asList("20002:300", "20001:90"), rows);
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
