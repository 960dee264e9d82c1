/*
 * Builds AboutActivity under Robolectric with no backend and checks its version text and two
 * outgoing intents. Intents are read from the shadows instead of being launched. No request is
 * made, so nothing has to be waited for.
 */
package com.lormetia.soda.ui.setting.about;

import static com.lormetia.soda.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormetia.soda.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About: the screen opens with its version line, and its Weibo link opens the web page while no Weibo app is installed; the mail icon on a phone with no mail app does not crash it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void theVersionShowsAndWeiboOpensOnTheWeb() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        // Only the prefix is checked, so the test holds for whatever version the build carries.
        assertTrue(texts + "", texts.stream().anyMatch(text -> text.startsWith("版本 ")));

        activity.findViewById(R.id.about_send_sina).performClick();
        // Robolectric records the started intent instead of opening a browser, so its action and
        // data can be compared directly.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://weibo.com/1000000000/ExamplePost", opened.getDataString());
    }

    @Test
    public void theMailIconWithNoMailAppKeepsTheScreen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // no app on this phone answers mailto:
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.about_send_email).performClick();
        // A screen that is not finishing shows that the failed mail intent neither escaped the
        // click as an exception nor closed the activity.
        assertFalse(activity.isFinishing());
    }
}
