/*
 * Checks the will-play queue screen against the server. The test logs in, pins two episodes to the
 * top of the server queue, then empties the local play list, resets its loading flag and calls
 * QSAudioManager.refresh to sync. It opens AudioListActivity and waits until the list shows at
 * least two rows. The row count is compared with the server's own listing, and the list is laid
 * out by hand so its first rows exist as children. Their titles, the time line and the current
 * audio are then checked.
 */
package com.lormetia.soda.ui.audiolist;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.DateUtils;
import com.lormetia.soda.ui.audio.QSAudioManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Will play" queue: the episodes queued on the server are synced into the queue and listed in its sheet, newest on top, with their length and date. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {
    private static final String PHONE = "13800000000";

    @Test
    public void theServersQueueIsListedNewestFirst() {
        loginAsCurrentUser(PHONE);
        // Two episodes are pinned one after the other before the sync, so the queue holds at least
        // these two; 30003, pinned last, is expected as the current audio at the end.
        await(SodaApi2.setEpisodeWillPlaylistTop("30001", 1));
        await(SodaApi2.setEpisodeWillPlaylistTop("30003", 1));

        // The local list is emptied and the flag cleared before refresh, so the queue is filled
        // only by this sync.
        QSAudioManager.Companion.getPlayList().clear();
        // a fresh process: a sync an earlier test left in flight (its answer dropped with that test's looper) holds no guard
        QSAudioManager.Companion.setLoadingList(false);
        QSAudioManager.refresh();
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the count and the visibility together, because both are asserted separately
        // afterwards.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && list.getVisibility() == View.VISIBLE);
        // The expected count comes from the server's own listing, not a constant, so episodes
        // other tests left queued don't break the comparison.
        PageBean<ArrayList<Episode>> queue = await(SodaApi2.listWillPlayEpisodes(50, 0L));
        assertEquals(queue.getList().size(), list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // RecyclerView creates child views only during layout. Measuring and laying out exactly
        // 1080 by 4000 pixels gives the first rows room, so getChildAt(0) and getChildAt(1) exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Week 1", ((TextView) list.getChildAt(0).findViewById(R.id.item_episode_title)).getText().toString());
        assertEquals("Episode 1: Midnight", ((TextView) list.getChildAt(1).findViewById(R.id.item_episode_title)).getText().toString());
        // each row shows its length (or what is left of it, once played) and its date
        String time = ((TextView) list.getChildAt(1).findViewById(R.id.item_episode_time)).getText().toString();
        // Expected form: an optional 剩余 prefix, a number of minutes, a middle dot, then the
        // relative date of second 1700000000 turned into milliseconds. Pattern.quote stops
        // characters in that date from acting as regex syntax.
        assertTrue(time, time.matches("(剩余)?\\d+分钟 · " + Pattern.quote(DateUtils.formatRelativeTime(1700000000L * 1000))));
        assertEquals("30003", QSAudioManager.Companion.getCurrentAudio().getEpisode().getEpisode_id());
    }
}
