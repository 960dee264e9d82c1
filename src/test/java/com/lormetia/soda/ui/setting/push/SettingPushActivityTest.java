/*
 * Subscribes a logged-in user to one podcast through SodaApi2, opens SettingPushActivity and flips
 * the row's switch. The server's push flag is then read through pushOn. pushOn reads only the
 * first entry of the user's push list, so each test relies on its one subscription being first.
 * The second test also makes the adapter bind the row again, and checks that both the switch and
 * the server still say off.
 */
package com.lormetia.soda.ui.setting.push;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push settings: the subscribed podcasts are listed with their switches, and turning one off stops its pushes, also after its row is bound again. */
@RunWith(RobolectricTestRunner.class)
public class SettingPushActivityTest {
    private static final String PHONE = "13700016201";

    @Test
    public void aSubscribedPodcastIsListedAndItsPushTurnsOff() {
        UserInfo me = login(PHONE);
        me.getUser_info().save();
        Podcast podcast = new Podcast();
        podcast.setPodcast_id("20002");
        // Awaited, so that the subscription exists on the server before the screen asks for its
        // list.
        await(SodaApi2.subscribePodcast(podcast, true, null));

        SettingPushActivity activity = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> shownTexts(screen).contains("Soda Weekly"));
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("Soda Weekly"));

        // findViewById returns the first switch in the tree, which belongs to the only row here.
        activity.findViewById(R.id.switch_button).performClick();
        // The switch change reaches the server asynchronously, so the flag is polled until it
        // reads off.
        waitUntil(() -> !pushOn(me));
        assertFalse(pushOn(me));
    }

    @Test
    public void aSwitchTurnedOffStaysOffWhenItsRowIsBoundAgain() {
        UserInfo me = loginAsCurrentUser("13700016202");
        Podcast podcast = new Podcast();
        podcast.setPodcast_id("20002");
        await(SodaApi2.subscribePodcast(podcast, true, null));
        SettingPushActivity activity = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        waitUntil(() -> shownTexts(activity.getWindow().getDecorView()).contains("Soda Weekly"));
        activity.findViewById(R.id.switch_button).performClick();
        waitUntil(() -> !pushOn(me));

        // the row scrolls out of view and back
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // notifyDataSetChanged followed by a layout pass binds every row again, as a row scrolled
        // back into view would be.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Both are checked: the rebound switch must show off, and binding it again must not have
        // turned the push back on at the server.
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_button)).isChecked());
        assertFalse(pushOn(me));
    }

    private static boolean pushOn(UserInfo me) {
        // Asks for up to 20 of the user's push podcasts from offset 0 and reads the first one's
        // flag. An empty list makes get(0) throw.
        return await(SodaApi2.getPushPodcasts(me.getUser_info().getUser_id(), 20, 0L)).getList().get(0).is_need_push();
    }
}
