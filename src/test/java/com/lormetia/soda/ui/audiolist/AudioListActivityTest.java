package com.lormetia.soda.ui.audiolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.ui.audio.QSAudioManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** "Will play" queue: the episodes queued on the server are synced into the queue and listed in its sheet, newest on top. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {
    private static final String PHONE = "13800000000";

    @Test
    @SuppressWarnings("unchecked")
    public void theServersQueueIsListedNewestFirst() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user
        await(SodaApi2.setEpisodeWillPlaylistTop("30001", 1));
        await(SodaApi2.setEpisodeWillPlaylistTop("30003", 1));

        QSAudioManager.Companion.getPlayList().clear();
        QSAudioManager.refresh();
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        awaitTrue(() -> list.getAdapter().getItemCount() >= 2 && list.getVisibility() == View.VISIBLE);
        PageBean<ArrayList<?>> queue = (PageBean<ArrayList<?>>) await(SodaApi2.listWillPlayEpisodes(50, 0L));
        assertEquals(queue.getList().size(), list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Week 1", ((TextView) list.getChildAt(0).findViewById(R.id.item_episode_title)).getText().toString());
        assertEquals("Episode 1: Midnight", ((TextView) list.getChildAt(1).findViewById(R.id.item_episode_title)).getText().toString());
        assertEquals("30003", QSAudioManager.Companion.getCurrentAudio().getEpisode().getEpisode_id());
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    private static Object await(Observable<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds. */
    private static void awaitTrue(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
