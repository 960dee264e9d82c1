/*
 * Runs MainActivity through a full lifecycle so it publishes its dynamic shortcuts. Each
 * shortcut's intent is then resolved through the package manager and replayed into RouterActivity,
 * and the activity it starts is recorded per link. The started-activity queue is drained between
 * steps so that each read sees only what the current link started. The subscribe link is checked
 * twice, as a fresh MainActivity launch and as a new intent to a running one, and both must land
 * on page 2 of the view pager.
 */
package com.lormetia.soda.manager;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.viewpager.widget.ViewPager;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.RouterActivity;
import com.lormetia.soda.ui.audiolist.AudioListActivity;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.search.SearchActivity;
import com.lormetia.soda.ui.setting.download.DownloadActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App shortcuts: MainActivity publishes the four launcher shortcuts, and each one's link opens its screen through RouterActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainPublishesFourShortcutsThatOpenTheirScreens() {
        // The server is started first so that the main screen's requests reach the local
        // BackendServer.
        server();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // the app left, its shortcuts stay
        // Work posted during the lifecycle finishes here before the shortcuts are read.
        settle(0);
        // Clears whatever the main screen started, so the first read inside the loop sees only a
        // router launch.
        drainStarted();

        Map<String, Intent> opened = new TreeMap<>();
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(s.getIntent(), 0);
            // Exactly one handler means each link resolves to RouterActivity alone and not also to
            // a screen directly.
            assertEquals(1, handlers.size());
            assertEquals(RouterActivity.class.getName(), handlers.get(0).activityInfo.name);
            Robolectric.buildActivity(RouterActivity.class, s.getIntent()).setup();
            settle(0);
            opened.put(s.getIntent().getDataString(), shadowOf(app).getNextStartedActivity()); // the newest: the link's screen
            // Drops the rest of the queue before the next shortcut, so its read is not polluted.
            drainStarted();
        }
        // TreeMap sorts the links, which fixes the compared order whatever order the shortcut
        // manager returns; four keys also means no two shortcuts share a link.
        assertEquals(List.of("soda://download", "soda://home/subscribe", "soda://search", "soda://willplay"), List.copyOf(opened.keySet()));
        assertEquals(DownloadActivity.class.getName(), opened.get("soda://download").getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), opened.get("soda://search").getComponent().getClassName());
        assertEquals(AudioListActivity.class.getName(), opened.get("soda://willplay").getComponent().getClassName());

        Intent subscribe = opened.get("soda://home/subscribe");
        assertEquals(MainActivity.class.getName(), subscribe.getComponent().getClassName());
        ViewPager tabs = Robolectric.buildActivity(MainActivity.class, subscribe).setup().get().findViewById(R.id.viewpage);
        // The tab switch lands after setup returns, so it is awaited instead of asserted at once.
        waitUntil(() -> tabs.getCurrentItem() == 2);
        assertEquals(2, tabs.getCurrentItem()); // the subscriptions tab

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager runningTabs = running.get().findViewById(R.id.viewpage);
        settle(600); // the main screen on its first tab
        running.newIntent(subscribe); // singleTask: the running main screen takes the link
        // Asserted right after newIntent, so the running screen must switch its page
        // synchronously.
        assertEquals(2, runningTabs.getCurrentItem());
    }

    private void drainStarted() {
        // getNextStartedActivity removes one intent per call, so this empty loop spins until the
        // queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen started under a link's screen
        }
    }
}
