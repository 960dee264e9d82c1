package com.lormetia.soda.ui.setting.about;

import static com.lormetia.soda.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormetia.soda.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the screen opens with its version line, and its Weibo link opens the web page while no Weibo app is installed. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void theVersionShowsAndWeiboOpensOnTheWeb() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts + "", texts.stream().anyMatch(text -> text.startsWith("版本 ")));

        activity.findViewById(R.id.about_send_sina).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://weibo.com/1000000000/ExamplePost", opened.getDataString());
    }
}
