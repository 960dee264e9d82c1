package com.lormetia.soda.ui.podcast;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.PageBean;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Podcast page: shows the podcast from the server, and its subscribe button subscribes and unsubscribes there. */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailActivityTest {
    private static final String PHONE = "13900000201";
    private UserInfo me;

    @Before
    public void setUp() {
        me = login(PHONE);
        me.getUser_info().save();
    }

    @Test
    public void theSubscribeButtonTogglesTheSubscription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class).putExtra("id", "20001");
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.detail_subscribe) != null
                && "Night Radio".equals(((TextView) activity.findViewById(R.id.title_tv)).getText().toString()));
        assertNotNull(activity.findViewById(R.id.detail_subscribe));

        activity.findViewById(R.id.detail_subscribe).performClick();
        waitUntil(() -> subscribedIds().contains("20001"));
        assertEquals(1, subscribedIds().size());

        settle(600); // the button lets one tap through per 500 ms
        activity.findViewById(R.id.detail_subscribe).performClick();
        waitUntil(() -> subscribedIds().isEmpty());
        assertEquals(0, subscribedIds().size());
    }

    /** What the server lists as my subscribed podcasts. */
    private ArrayList<String> subscribedIds() {
        PageBean<ArrayList<Podcast>> page = await(SodaApi2.getSubscribedPodcasts(me.getUser_info().getUser_id(), 20, 0L));
        ArrayList<String> ids = new ArrayList<>();
        for (Podcast p : page.getList()) {
            ids.add(p.getPodcast_id());
        }
        return ids;
    }
}
