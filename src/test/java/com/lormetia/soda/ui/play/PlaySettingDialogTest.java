/*
 * Robolectric tests that open PlaySettingDialog over a bare AppCompatActivity and work its
 * controls with synthetic touches and clicks. Each change is checked in three places:
 * QSAudioManager's state, the value kept in SpCache, and the intent sent to MediaPlayerService.
 * The intents are read in the order the controls were used. The vocal-boost test also creates the
 * service, so QSAudioManager has a player whose audio session the LoudnessEnhancer can attach to,
 * and the @After method destroys it.
 */
package com.lormetia.soda.ui.play;

import static com.lormetia.soda.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Picture;
import android.media.audiofx.LoudnessEnhancer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetia.soda.R;
import com.lormetia.soda.mediaplayer.MediaPlayerWrapper;
import com.lormetia.soda.service.MediaPlayerService;
import com.lormetia.soda.ui.audio.QSAudioManager;
import com.lormetia.soda.utils.SpCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Playback settings: a picked speed, the end-of-episode sleep timer and skip silence are kept and sent to the player service (its switch showing on); the vocal boost works on the player's sound. */
@RunWith(RobolectricTestRunner.class)
public class PlaySettingDialogTest {
    private ServiceController<MediaPlayerService> service;

    /** Stops the player service, as the system does: left running, its progress ticks write its idle player's length and position (0) into the episode a later test plays. */
    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void speedSleepTimerAndSkipSilenceReachThePlayer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlaySettingDialog dialog = new PlaySettingDialog(activity);
        dialog.show();
        // Runs the main looper's pending work so the dialog is laid out; the slider needs a real
        // width before a tap at width - 1 can land on its last step.
        settle(0);

        View speed = dialog.findViewById(R.id.speed_slider);
        tap(speed, speed.getWidth() - 1); // the last step, 3x
        assertEquals(3f, QSAudioManager.Companion.getPlaybackSpeed(), 0f);
        // The speed is kept under AUDIO_SPEED, read here with 1 as the default for an unset value.
        assertEquals(3f, SpCache.get("AUDIO_SPEED", 1f), 0f);
        // Started-service intents come out oldest first, so the speed, sleep and skip-silence
        // intents must be read in this order.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), sent.getComponent().getClassName());
        assertEquals("service_speed", sent.getStringExtra("service_action_key"));
        assertEquals(3f, sent.getFloatExtra("service_speed_key", 0f), 0f);

        // The end-of-episode choice is stored as -1, both in the manager and in the sleep extra of
        // the service intent.
        dialog.findViewById(R.id.sleep_switch_button_layout).performClick();
        assertEquals(-1, QSAudioManager.Companion.getSleepTimer());
        assertEquals(-1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("service_sleep_key", 0));

        // A tap at x = 1 lands inside the switch and toggles it.
        tap(dialog.findViewById(R.id.silence_skipping_switch_button), 1);
        assertTrue(QSAudioManager.Companion.getSkipSilence());
        View knob = dialog.findViewById(R.id.silence_skipping_switch_button).findViewById(R.id.util_switch_knob);
        View track = (View) knob.getParent();
        for (int i = 0; i < 20; i++) { // frames, as a display draws them, for the knob's 200 ms move
            // Drawing into a Picture runs the animation frames; 20 frames of 20 ms give 400 ms,
            // twice the length of the move, so the knob ends at rest.
            track.draw(new Picture().beginRecording(track.getWidth(), track.getHeight()));
            settle(20);
        }
        assertEquals(track.getWidth(), knob.getRight()); // checked: the knob at the right end
        assertTrue(SpCache.get("SKIP_SILENCE", false));
        assertEquals("service_skip_silence", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("service_action_key"));
    }

    @Test
    public void theVocalBoostWorksOnThePlayersSound() {
        service = Robolectric.buildService(MediaPlayerService.class).create(); // as playing an episode starts it
        MediaPlayerWrapper player = QSAudioManager.player;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlaySettingDialog dialog = new PlaySettingDialog(activity);
        dialog.show();
        settle(0);

        // Turning the switch on stores LOUDNESS_ENABLE and enables the manager's LoudnessEnhancer.
        tap(dialog.findViewById(R.id.silence_loudness_switch_button), 1);
        assertTrue(SpCache.get("LOUDNESS_ENABLE", false));
        LoudnessEnhancer enhancer = QSAudioManager.Companion.getLoudnessEnhancer();
        assertTrue(enhancer.getEnabled());
        // A session id above zero shows the service gave the player a real audio session.
        assertTrue(player.getAudioSessionId() > 0);
        assertEquals(player.getAudioSessionId(), QSAudioManager.Companion.getAudioSessionId()); // the enhancer's session
    }

    /**
     * Sends a down and an up event at the same x and at y = 1, 50 ms apart, so the view sees a
     * tap; settle(0) then runs whatever the tap posted.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        settle(0);
    }
}
