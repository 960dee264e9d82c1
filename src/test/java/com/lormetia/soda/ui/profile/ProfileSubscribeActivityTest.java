package com.lormetia.soda.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.SodaApi2;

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
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Subscribed podcasts: the screen lists the podcasts the user subscribed to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSubscribeActivityTest {
    private static final String PHONE = "13700000603";

    @Test
    public void theSubscribedPodcastsAreListed() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        String userId = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE))).getUser().getUser_id();
        for (String id : new String[] {"20001", "20002"}) {
            Podcast podcast = new Podcast();
            podcast.setPodcast_id(id);
            await(SodaApi2.subscribePodcast(podcast, true, null));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileSubscribeActivity.class).putExtra("id", userId);
        ProfileSubscribeActivity activity = Robolectric.buildActivity(ProfileSubscribeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.lormetia.soda.R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).mDatas) {
            ids.add(((Podcast) item).getPodcast_id());
        }
        ids.sort(null);
        assertEquals(Arrays.asList("20001", "20002"), ids);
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
