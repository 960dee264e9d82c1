/*
 * Checks listening history across ProfilePlayActivity, PlayActivity and ProfileActivity. setUp
 * logs in and reports start events for two episodes, so the history holds 30001 and then 30003.
 * Tests that open the history keep its controller in the history field, and closeTheHistory
 * destroys it after each test. The seek bar test sends touch events to the play screen and looks
 * through the started services for the seek intent. The last test checks the count on the profile
 * shelf and the activity that a tap on it starts.
 */
package com.lormetia.soda.ui.profile.play;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.audio.QSAudioManager;
import com.lormetia.soda.ui.play.PlayActivity;
import com.lormetia.soda.ui.profile.ProfileActivity;
import com.lormetia.soda.utils.DateUtils;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Listening history: my profile's 听过 shelf counts the played episodes and opens them, listed latest first with their length and date, and a row's delete menu removes it on the server; an episode played to its end, also by dragging the player's seek bar there, is listed under 听完. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePlayActivityTest {
    private static final String PHONE = "13700000304";
    private String userId;
    /**
     * This is set only by tests that open the history screen, and it is null otherwise, which is
     * why closeTheHistory checks it.
     */
    private ActivityController<ProfilePlayActivity> history;

    @Before
    public void setUp() {
        userId = login(PHONE).getUser().getUser_id();
        // what the player reports while playing
        await(SodaApi2.reportPlayEvent("30001", "start", 60, null));
        // 30003 is reported after 30001, so it is expected first in the latest-first list.
        await(SodaApi2.reportPlayEvent("30003", "start", 30, null));
    }

    @After
    public void closeTheHistory() {
        // its recommend input's keyboard watcher hears each layout; left open, the screen laid out after its test ends finds no application
        if (history != null) {
            // The lifecycle is taken down in order, pause, stop, then destroy, which ends the
            // activity and its listeners.
            history.pause().stop().destroy();
        }
    }

    @Test
    public void thePlayedEpisodesAreListedAndADeletedOneIsGone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlayActivity.class)
                .putExtra("playType", ProfilePlayViewModel.Companion.getTYPE_LISTENED()).putExtra("userId", userId);
        ProfilePlayActivity activity = (history = Robolectric.buildActivity(ProfilePlayActivity.class, intent).setup()).get();
        SwipeRecyclerView list = activity.findViewById(R.id.recycler_view);
        // The count of 3 is the header and two episodes. Row 1 must also be bound, because the
        // next lines read its views.
        waitUntil(() -> list.getOriginAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        // the first row is the header
        assertEquals(Arrays.asList(null, "30003", "30001"), ids(list));
        // a row shows the episode's length (or what is left of it, once played) and its date
        String time = ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_episode_time)).getText().toString();
        // The pattern allows an optional 剩余 prefix, whole minutes, then the date. The date comes
        // from DateUtils for a time given in seconds and multiplied by 1000 to get milliseconds.
        // Pattern.quote keeps that date text literal.
        assertTrue(time, time.matches("(剩余)?\\d+分钟 · " + Pattern.quote(DateUtils.formatRelativeTime(1701000000L * 1000))));

        // Row 1 is 30003, and this clicks the first item of its swipe menu.
        menuItem(list.findViewHolderForAdapterPosition(1).itemView).performClick();
        // The wait is on the server's list, so the next assertions run only after the delete has
        // reached it.
        waitUntil(() -> await(SodaApi2.getListenedEpisodes(userId, 20, 0L, 0)).getList().size() == 1);
        // The screen's data has dropped 30003 as well, leaving the header and 30001.
        assertEquals(Arrays.asList(null, "30001"), ids(list));
        assertEquals("30001", await(SodaApi2.getListenedEpisodes(userId, 20, 0L, 0)).getList().get(0).getEpisode_id());
    }

    /** An episode played to its end, which the player reports as event 16 (QSAudioManager.uploadFinishEvent), is listed under 听完. */
    @Test
    public void anEpisodePlayedToItsEndIsListedAsFinished() {
        await(SodaApi2.reportPlayEvent("30003", "16", 900, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePlayActivity.class)
                .putExtra("playType", ProfilePlayViewModel.Companion.getTYPE_FINISHED()).putExtra("userId", userId);
        // TYPE_FINISHED selects the 听完 list.
        View screen = (history = Robolectric.buildActivity(ProfilePlayActivity.class, intent).setup()).get().getWindow().getDecorView();
        waitUntil(() -> shownTexts(screen).contains("Week 1"));
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("Week 1"));
    }

    /** Played to its end by dragging the play screen's seek bar there: the player is told to seek to the end when the drag ends, whence it reports the finish. */
    @Test
    public void theSeekBarDraggedToItsEndSeeksThePlayerThere() {
        loginAsCurrentUser(PHONE);
        // An episode must be playing so that the play screen's seek bar has a length to seek
        // within.
        QSAudioManager.Companion.playEpisode(await(SodaApi2.getEpisodeDetail("30003")));
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity activity = play.get();
        View bar = activity.findViewById(R.id.play_seekbar);
        // One timestamp is used for the down time and the event time of all three events.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event is at x 0. The move and up events are at x 10000, past the bar's
            // right end, so the drag ends at the bar's maximum.
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, action == MotionEvent.ACTION_DOWN ? 0 : 10000, 0, 0));
        }
        Intent seek = null;
        // Every started service intent is drained, and seek keeps the last one whose action is
        // qs_seek_position. It stays null if none was sent.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            seek = "qs_seek_position".equals(next.getStringExtra("service_action_key")) ? next : seek;
        }
        // 900000 ms is 900 s, the end the drag reached.
        assertEquals(900000L, seek.getLongExtra("seek_position_key", 0));
        play.pause().stop().destroy(); // its listeners poll until its view is destroyed
    }

    /** From my profile: the 听过 shelf shows how many episodes I played, and a tap on it opens that history. */
    @Test
    public void myProfilesHistoryShelfShowsTheCountAndOpensTheHistory() {
        loginAsCurrentUser(PHONE);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The 2 is the two episodes that setUp reported as started.
        waitUntil(() -> shownTexts(screen).contains("听过·2"));
        ArrayList<View> shelf = new ArrayList<>();
        screen.findViewsWithText(shelf, "听过·2", View.FIND_VIEWS_WITH_TEXT);
        ((View) shelf.get(0).getParent()).performClick();
        assertEquals(ProfilePlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects the episode id of each adapter item. The header item gives null.
     */
    private static List<String> ids(SwipeRecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getOriginAdapter()).getData()) {
            ids.add(((Episode) item).getEpisode_id());
        }
        return ids;
    }

    /** The first item of the row's swipe menu (delete). */
    private static View menuItem(View row) {
        // A depth-first search: the first SwipeMenuView found with children gives its first child.
        // Other view groups are searched child by child. A leaf view, or a tree with no such menu,
        // gives null.
        if (row instanceof SwipeMenuView && ((ViewGroup) row).getChildCount() > 0) {
            return ((ViewGroup) row).getChildAt(0);
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
