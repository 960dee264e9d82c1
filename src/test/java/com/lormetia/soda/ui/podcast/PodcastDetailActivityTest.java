/*
 * Robolectric test of PodcastDetailActivity, opened by podcast id with a user logged in and saved
 * before each test. It waits for the header and the episode rows, then forces a tall layout so the
 * rows become child views. It checks one row's time line. It then toggles the subscribe button
 * twice and polls the server's subscribed list after each tap; timeOf reads the laid-out rows, and
 * subscribedIds queries the server.
 */
package com.lormetia.soda.ui.podcast;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Podcast page: shows the podcast and its episodes with their length and date, and its subscribe button subscribes and unsubscribes there. */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailActivityTest {
    private static final String PHONE = "13900000201";
    /**
     * Kept from setUp so subscribedIds can ask the server for this user's subscriptions.
     */
    private UserInfo me;

    @Before
    public void setUp() {
        me = login(PHONE);
        // The user is saved as well as logged in before any test opens the page.
        me.getUser_info().save();
    }

    @Test
    public void theSubscribeButtonTogglesTheSubscription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class).putExtra("id", "20001");
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the header is bound to the podcast (its title shows) once the podcast's detail has come, which can be after its episodes
        waitUntil(() -> activity.findViewById(R.id.detail_title) != null && list.getAdapter().getItemCount() > 1
                && "Night Radio".contentEquals(((TextView) activity.findViewById(R.id.detail_title)).getText()));
        assertNotNull(activity.findViewById(R.id.detail_subscribe));
        // A fixed 1080 by 8000 layout makes the list create its rows as child views, which timeOf
        // needs because it only looks at laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // an episode row shows its length (or what is left of it, once played) and its date
        String time = timeOf(list, "Episode 1: Midnight");
        // The pattern allows an optional prefix for a played episode; the fixed date, given in
        // seconds, is scaled by 1000 to milliseconds and quoted so its characters match literally.
        assertTrue(time, time.matches("(剩余)?\\d+分钟 · " + Pattern.quote(DateUtils.formatRelativeTime(1700000000L * 1000))));

        activity.findViewById(R.id.detail_subscribe).performClick();
        waitUntil(() -> subscribedIds().contains("20001"));
        // Exactly one subscription means the tap added only this podcast.
        assertEquals(1, subscribedIds().size());

        settle(600); // the button lets one tap through per 500 ms
        activity.findViewById(R.id.detail_subscribe).performClick();
        waitUntil(() -> subscribedIds().isEmpty());
        assertEquals(0, subscribedIds().size());
    }

    /** The time line of the laid-out row titled so. */
    private static String timeOf(RecyclerView list, String title) {
        // Returns null when no laid-out row's title contains the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.item_episode_title);
            if (titleView != null && titleView.getText().toString().contains(title)) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.item_episode_time)).getText().toString();
            }
        }
        return null;
    }

    /** What the server lists as my subscribed podcasts. */
    private ArrayList<String> subscribedIds() {
        // Queried afresh on each call, so the waitUntil polls see the server's state rather than
        // the screen's.
        PageBean<ArrayList<Podcast>> page = await(SodaApi2.getSubscribedPodcasts(me.getUser_info().getUser_id(), 20, 0L));
        ArrayList<String> ids = new ArrayList<>();
        for (Podcast p : page.getList()) {
            ids.add(p.getPodcast_id());
        }
        return ids;
    }
}
