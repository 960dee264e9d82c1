package com.lormetia.soda.ui.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.BackendServer;

/** Episode page: an episode opened by id shows the server's show notes. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailActivityTest {
    private static final String PHONE = "13700000711";

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
    }

    @Test
    public void theEpisodesShowNotesAreShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("id", "30001");
        EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        WebView notes = activity.findViewById(R.id.episode_detail_desc);
        ShadowWebView shadow = shadowOf(notes);
        waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains("Show notes of Episode 1: Midnight."));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_title).getVisibility());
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
