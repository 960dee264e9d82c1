package com.lormetia.soda.manager;

import static com.lormetia.soda.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.lormetia.soda.ui.RouterActivity;
import com.lormetia.soda.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App shortcuts: MainActivity publishes the four launcher shortcuts, and each one's link opens in RouterActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {
    @Test
    public void mainPublishesFourShortcutsThatOpenTheRouter() {
        server();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        List<String> links = new ArrayList<>();
        for (ShortcutInfo s : shortcuts) {
            links.add(s.getIntent().getDataString());
            List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(s.getIntent(), 0);
            assertEquals(1, handlers.size());
            assertEquals(RouterActivity.class.getName(), handlers.get(0).activityInfo.name);
        }
        Collections.sort(links);
        assertEquals(List.of("soda://download", "soda://home/subscribe", "soda://search", "soda://willplay"), links);
    }
}
