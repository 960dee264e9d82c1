package com.lormetia.soda.ui;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lormetia.soda.ui.daily.DailyActivity;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.search.SearchActivity;
import com.lormetia.soda.widget.QsListenMaxWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Deep links: a soda:// link opened with no main screen alive starts MainActivity, then the link's screen, and the router leaves. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {
    /**
     * The application whose shadow records every startActivity call; started reads and empties
     * that record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSearchLinkOpensMainThenSearch() {
        RouterActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("soda://search")));
        // SearchActivity comes first because the list is newest first and it was started after
        // MainActivity.
        assertEquals(List.of(SearchActivity.class.getName(), MainActivity.class.getName()), started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWidgetsDailyLinkOpensTheDailyPicks() {
        // The intent is unwrapped from the PendingIntent the widget builds, so the test follows
        // the same link a tap on the widget would send.
        Intent daily = shadowOf(new QsListenMaxWidget().createDailyIntent(app)).getSavedIntent();
        open(daily);
        assertEquals(List.of(DailyActivity.class.getName(), MainActivity.class.getName()), started());
    }

    /** The system would hand an unknown soda:// link back to this router: it ends here, told to the user. */
    @Test
    public void anUnknownLinkEndsWithAMessage() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("soda://nowhere")));
        // Only MainActivity is listed: an unknown link starts no second screen, and the toast
        // below is its only outcome.
        assertEquals(List.of(MainActivity.class.getName()), started());
        assertEquals("不支持的跳转链接 (404)", ShadowToast.getTextOfLatestToast());
    }

    private static RouterActivity open(Intent link) {
        // Called before the router is built, so whatever server() prepares is in place by the time
        // onCreate runs.
        server();
        RouterActivity activity = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        settle(0);
        return activity;
    }

    /** The activities started since, newest first. */
    private List<String> started() {
        List<String> started = new ArrayList<>();
        // Each getNextStartedActivity call removes the newest intent. The loop stops at null,
        // which leaves the record empty for any later call.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent with no component is added as its own string form, so an implicit intent
            // shows up readably in the failing assertion.
            started.add(String.valueOf(next.getComponent() == null ? next : next.getComponent().getClassName()));
        }
        return started;
    }
}
