package com.lormetia.soda.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.mediaplayer.PlayStatus;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.service.MediaPlayerService;
import com.lormetia.soda.ui.audio.QSAudioManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Play an episode: it heads the queue (also on the server), the player service is told to start its URL, and the play screen shows it and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private static final String PHONE = "13800000000";

    @Test
    public void aPlayedEpisodeStartsThePlayerAndShowsOnThePlayScreen() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user
        Episode episode = (Episode) await(SodaApi2.getEpisodeDetail("30002"));

        QSAudioManager.Companion.playEpisode(episode);
        assertEquals("30002", QSAudioManager.Companion.getPlayList().get(0).getEpisode().getEpisode_id());
        assertEquals(PlayStatus.PREPARE, QSAudioManager.Companion.getPlayStatus());
        Intent start = lastStartedService();
        assertEquals(MediaPlayerService.class.getName(), start.getComponent().getClassName());
        assertEquals("qs_start_audio", start.getStringExtra("service_action_key"));
        assertEquals(episode.getPlay_url(), QSAudioManager.Companion.getCurrentAudio().getUrl());
        @SuppressWarnings("unchecked")
        PageBean<ArrayList<Episode>> queue = (PageBean<ArrayList<Episode>>) await(SodaApi2.listWillPlayEpisodes(20, 0L));
        assertEquals("30002", queue.getList().get(0).getEpisode_id());

        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.play_episode_title);
        awaitTrue(() -> "Episode 2: Dawn".contentEquals(title.getText()));
        assertEquals("Episode 2: Dawn", title.getText().toString());
        activity.findViewById(R.id.play_background).performClick();
        assertFalse(QSAudioManager.Companion.isPlaying());
        assertEquals("qs_pause_audio", lastStartedService().getStringExtra("service_action_key"));
    }

    private static Intent lastStartedService() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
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
