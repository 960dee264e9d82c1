/*
 * Robolectric tests that drive QSAudioManager, the player-service intents and PlayActivity against
 * the test backend, which is reached through SodaApi2 and TestSupport. Each test logs in and
 * fetches episodes with await. It then checks three things: the manager's static state, the
 * service intents the application recorded, and the views of a built activity. lastStartedService
 * drains the recorded intents, so each call sees only what was sent since the previous call. A
 * test that builds PlayActivity keeps its controller in play so the @After method can tear it
 * down.
 */
package com.lormetia.soda.ui.play;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.mediaplayer.PlayStatus;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.service.MediaPlayerService;
import com.lormetia.soda.ui.audio.QSAudioManager;
import com.lormetia.soda.view.PlayProgressView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Play an episode: it heads the queue (also on the server), the player service is told to start its URL, and the play screen shows it and pauses it, as a list row's play button does. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private static final String PHONE = "13800000000";
    private ActivityController<PlayActivity> play;

    @After
    public void closeThePlayScreen() {
        // its listeners poll every 2 seconds until its view is destroyed; left open, they post into the tests after
        if (play != null) {
            // Calling pause and stop before destroy runs the lifecycle callbacks in the order a
            // real screen gets them.
            play.pause().stop().destroy();
        }
    }

    @Test
    public void aPlayedEpisodeStartsThePlayerAndShowsOnThePlayScreen() {
        loginAsCurrentUser(PHONE);
        Episode episode = await(SodaApi2.getEpisodeDetail("30002"));

        QSAudioManager.Companion.playEpisode(episode);
        assertEquals("30002", QSAudioManager.Companion.getPlayList().get(0).getEpisode().getEpisode_id());
        // Right after playEpisode the status is still PREPARE, since the service has only been
        // asked to start the URL.
        assertEquals(PlayStatus.PREPARE, QSAudioManager.Companion.getPlayStatus());
        // Draining here also clears the older intents, so the check after the pause tap sees only
        // what that tap sent.
        Intent start = lastStartedService();
        assertEquals(MediaPlayerService.class.getName(), start.getComponent().getClassName());
        assertEquals("qs_start_audio", start.getStringExtra("service_action_key"));
        assertEquals(episode.getPlay_url(), QSAudioManager.Companion.getCurrentAudio().getUrl());
        // The queue is read back from the server, which shows the change was sent there and not
        // only kept in the manager.
        PageBean<ArrayList<Episode>> queue = await(SodaApi2.listWillPlayEpisodes(20, 0L));
        assertEquals("30002", queue.getList().get(0).getEpisode_id());

        PlayActivity activity = (play = Robolectric.buildActivity(PlayActivity.class).setup()).get();
        TextView title = activity.findViewById(R.id.play_episode_title);
        // The title is bound asynchronously, so the test polls until it appears before asserting.
        waitUntil(() -> "Episode 2: Dawn".contentEquals(title.getText()));
        assertEquals("Episode 2: Dawn", title.getText().toString());
        // A tap on the background toggles the current episode; because that episode is playing,
        // the toggle pauses it and sends the pause action.
        activity.findViewById(R.id.play_background).performClick();
        assertFalse(QSAudioManager.Companion.isPlaying());
        assertEquals("qs_pause_audio", lastStartedService().getStringExtra("service_action_key"));
    }

    @Test
    public void aRowsPlayButtonOnThePlayingEpisodePausesIt() {
        loginAsCurrentUser(PHONE);
        Episode episode = await(SodaApi2.getEpisodeDetail("30002"));
        QSAudioManager.Companion.playEpisode(episode);
        PlayProgressView row = new PlayProgressView(RuntimeEnvironment.getApplication(), null);
        // Binding the row to the episode that is already current is what makes its click pause
        // playback instead of starting it.
        row.bindEpisodeWithColors(episode, 0, 0, 0);
        row.performClick();
        assertFalse(QSAudioManager.Companion.isPlaying());
        assertEquals("qs_pause_audio", lastStartedService().getStringExtra("service_action_key"));
    }

    /** Left at 01:00 for another episode and played again as the podcast page lists it (as the server has it), an episode plays on from 01:00. */
    @Test
    public void anEpisodePlayedAgainGoesOnFromWhereItWasLeft() {
        loginAsCurrentUser(PHONE);
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30002")));
        // 60000 ms is one minute; switching to another episode on the next line is what stores it,
        // and the server reports it back in seconds as 60.
        QSAudioManager.Companion.getCurrentAudio().setCurProgress(60000L);
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30001")));
        waitUntil(() -> await(SodaApi2.getEpisodeDetail("30002")).getListen_anchor() == 60);
        // The episode is fetched again so it carries the server's anchor, as the podcast page's
        // list would.
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30002")));
        PlayActivity activity = (play = Robolectric.buildActivity(PlayActivity.class).setup()).get();
        // The saved 60 seconds show as 01:00 in minutes and seconds.
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.play_time)).getText().toString());
    }

    private static Intent lastStartedService() {
        Intent last = null;
        // Each getNextStartedService call removes one intent, oldest first; the loop keeps the
        // newest and returns null when none were started.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
    }
}
