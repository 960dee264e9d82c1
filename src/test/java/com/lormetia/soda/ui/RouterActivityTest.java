package com.lormetia.soda.ui;

import static com.lormetia.soda.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links: a soda:// link opened with no main screen alive starts MainActivity, then the link's screen, and the router leaves. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {
    @Test
    public void aSearchLinkOpensMainThenSearch() {
        server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soda://search"));
        RouterActivity activity = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> started = new ArrayList<>(); // newest first
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent() == null ? next : next.getComponent().getClassName()));
        }
        assertEquals(List.of(SearchActivity.class.getName(), MainActivity.class.getName()), started);
        assertTrue(activity.isFinishing());
    }
}
