/*
 * Feeds JSON payloads as raw UTF-8 bytes through PushManager.deliverPayload, idles the looper, and
 * reads the application's next started activity. A jump to an app link must start
 * EpisodeDetailActivity, which is then built to check the title loaded from BackendServer. A web
 * scheme must start WebViewActivity loading that address, and any other action must start nothing.
 * Only the first test logs in, because only it loads data from the server.
 */
package com.lormetia.soda.push;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lormetia.soda.R;
import com.lormetia.soda.ui.episode.EpisodeDetailActivity;
import com.lormetia.soda.ui.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A pushed message reaches QsIntentService as a real push would; a "jump" opens its link through the qs_router broadcast. */
@RunWith(RobolectricTestRunner.class)
public class QsIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aJumpPushOpensItsEpisode() {
        login("13700015001");
        push("{\"action\":\"jump\",\"data\":{\"scheme\":\"soda://episode?id=30001\"}}");
        // settle(0) lets the broadcast sent for the push be delivered, and its activity started,
        // before the queue is read.
        settle(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EpisodeDetailActivity.class.getName(), next.getComponent().getClassName());

        EpisodeDetailActivity episode = Robolectric.buildActivity(EpisodeDetailActivity.class, next).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) episode.findViewById(android.R.id.content)).getChildAt(0);
        // The title is found by position, the first view of the first child of the page, so
        // changing how the layout nests breaks this lookup.
        TextView title = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0); // the page's first line
        // The title arrives only after the episode request answers, so the test waits for it
        // before asserting.
        waitUntil(() -> "Episode 1: Midnight".contentEquals(title.getText()));
        assertEquals("Episode 1: Midnight", title.getText().toString());
    }

    @Test
    public void aJumpPushWithAWebLinkOpensTheWebPage() {
        push("{\"action\":\"jump\",\"data\":{\"scheme\":\"https://h5.app.example/event\"}}");
        settle(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The WebView shadow records the last URL loaded, which shows the scheme reached the page
        // unchanged.
        assertEquals("https://h5.app.example/event", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPushWithAnotherActionOpensNothing() {
        push("{\"action\":\"notice\",\"data\":{\"scheme\":\"soda://notification\"}}");
        settle(0);
        // null means the push started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void push(String json) {
        PushManager.deliverPayload(app, json.getBytes(StandardCharsets.UTF_8));
    }
}
