/*
 * Checks TimeLengthStatisticActivity. setUp logs in and reports listening heartbeats for two
 * episodes. The first test reads the "mine" fragment's list, skips footer beans and compares each
 * podcast id with its listened seconds. The second saves a UserDetail with a listening total and
 * reads the minutes the screen shows for it.
 */
package com.lormetia.soda.ui.profile.statistic;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.BaseStatBean;
import com.lormetia.soda.entity.UserDetail;
import com.lormetia.soda.net.SodaApi2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Listening statistics: the "mine" page lists the podcasts listened to, the longest listened first; the total under an hour shows its whole minutes. */
@RunWith(RobolectricTestRunner.class)
public class TimeLengthStatisticActivityTest {
    private static final String PHONE = "13700000712";

    @Before
    public void setUp() {
        login(PHONE);
        // the player's heartbeats: 90 s into an episode of 20001, 300 s into one of 20002
        await(SodaApi2.reportPlayingHeartBeat("30001", 1, 90, 600));
        // 30003 gets more seconds than 30001, so its podcast is expected first.
        await(SodaApi2.reportPlayingHeartBeat("30003", 1, 300, 600));
    }

    @Test
    public void thePodcastsListenedToAreListedLongestFirst() {
        TimeLengthStatisticActivity activity = Robolectric.buildActivity(TimeLengthStatisticActivity.class).setup().get();
        // Fragment 0 is the "mine" page. setup() has created its view by now, so requireView can
        // return it.
        RecyclerView list = activity.getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        // The wait is for at least two items, one for each podcast.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<String> rows = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            TimeLengthBean bean = (TimeLengthBean) item;
            // Footer beans carry no summary, so only podcast rows are compared.
            if (!bean.isFooter()) {
                rows.add(bean.getSummary().getPodcast_id() + ":" + bean.getTotal_listen_seconds());
            }
        }
        // Each row is the podcast id and its total seconds: 20002 with 300 comes before 20001 with
        // 90.
        assertEquals(Arrays.asList("20002:300", "20001:90"), rows);
    }

    @Test
    public void aTotalUnderAnHourShowsItsWholeMinutes() {
        UserDetail detail = new UserDetail();
        detail.setStat(new BaseStatBean());
        detail.getStat().setListening_total_seconds(95); // as the profile saved it
        // The detail is saved before the activity starts, because the total shown comes from what
        // is saved, not from a server call.
        detail.save();
        TimeLengthStatisticActivity activity = Robolectric.buildActivity(TimeLengthStatisticActivity.class).setup().get();
        // 1 minute 35 seconds
        assertEquals("1", ((TextView) activity.findViewById(R.id.time_length_minute)).getText().toString());
    }
}
