/*
 * Plays an episode from BackendServer through QSAudioManager, then drives MediaPlayerService by
 * hand. The service is created with Robolectric, and every start intent queued on the application
 * is replayed into onStartCommand. Notification buttons fire through their PendingIntents and the
 * headset key is sent as a media-button broadcast, each followed by another replay so the service
 * acts on them. clockOn advances the main looper's clock inside each wait, because otherwise the
 * player's scheduled work would not run. The service is destroyed after every test.
 */
package com.lormetia.soda.service;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lormetia.soda.mediaplayer.PlayStatus;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.audio.QSAudioManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Background controls: while an episode plays, the player notification's buttons act on it through AudioReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AudioReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MediaPlayerService> service;

    @Test
    public void theNotificationsButtonsPauseSkipAndPlayThePlayingEpisode() throws Exception {
        loginAsCurrentUser("13700015000");
        // playEpisode runs before the service exists; the start intents it queues are replayed
        // once the service has been created.
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30006")));
        service = Robolectric.buildService(MediaPlayerService.class).create(); // started by playEpisode, as the system does
        runStartedCommands();
        waitUntil(() -> clockOn() && QSAudioManager.Companion.getPlayStatus() == PlayStatus.PLAYING); // the episode's audio plays
        // The titles are joined with single spaces in action order, so this checks both the labels
        // and their order, with the pause label showing while the episode plays.
        assertEquals("倒退 暂停 点赞 快进", buttonTitles());

        tap("暂停");
        // isPlaying is already false when tap returns, but the notification's label changes later,
        // so that change is awaited below.
        assertFalse(QSAudioManager.Companion.isPlaying());
        waitUntil(() -> clockOn() && buttonTitles().contains("播放"));
        assertEquals("倒退 播放 点赞 快进", buttonTitles());

        long before = QSAudioManager.Companion.getCurrentAudio().getCurProgress();
        tap("快进");
        // The skip-forward button moves the current audio's progress by exactly 30000 ms.
        assertEquals(before + 30000, QSAudioManager.Companion.getCurrentAudio().getCurProgress());
        tap("播放");
        assertTrue(QSAudioManager.Companion.isPlaying());
    }

    @Test
    public void theHeadsetsPlayPauseKeyPausesThePlayingEpisode() throws Exception {
        loginAsCurrentUser("13700015000");
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30006")));
        service = Robolectric.buildService(MediaPlayerService.class).create();
        runStartedCommands();
        waitUntil(() -> clockOn() && QSAudioManager.Companion.getPlayStatus() == PlayStatus.PLAYING);
        // a headset's one button sends play/pause, to the session's media button receiver
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        // The receiver's start intents reach the service only when runStartedCommands replays
        // them.
        settle(0);
        runStartedCommands();
        assertFalse(QSAudioManager.Companion.isPlaying());
    }

    /** Stops the player service, as the system does: its progress ticks would act on the episodes of the tests after. */
    @After
    public void stopService() {
        service.destroy();
    }

    /** Taps the notification's button as the system does (its broadcast), and hands the player service what that starts. */
    private void tap(String title) throws Exception {
        for (Notification.Action action : notification().actions) {
            if (title.contentEquals(action.title)) {
                // Every action with a matching title is sent, and send() on its PendingIntent
                // delivers the broadcast as a real tap would.
                action.actionIntent.send();
            }
        }
        settle(0);
        runStartedCommands();
    }

    private void runStartedCommands() {
        // getNextStartedService dequeues, so the loop ends when no start intent is left; each one
        // is handed over with flags 0 and start id 1.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(next).startCommand(0, 1);
        }
        // settle(100) lets the work each command posted run before the caller checks state.
        settle(100);
    }

    /** The player schedules its work by the clock, which a phone's runs on by itself. */
    private static boolean clockOn() {
        // idleFor moves the looper clock forward 20 ms and runs what falls due; returning true
        // lets it lead an && so that time advances on every check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private Notification notification() {
        // The player notification is taken as the first one posted; these tests post no other.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    private String buttonTitles() {
        StringBuilder titles = new StringBuilder();
        for (Notification.Action action : notification().actions) {
            titles.append(titles.length() > 0 ? " " : "").append(action.title);
        }
        return titles.toString();
    }
}
