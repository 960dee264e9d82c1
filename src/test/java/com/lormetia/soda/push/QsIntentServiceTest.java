package com.lormetia.soda.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A pushed message reaches QsIntentService as a real push would; a "jump" opens its link through the qs_router broadcast. */
@RunWith(RobolectricTestRunner.class)
public class QsIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aJumpPushIsBroadcastToTheRouterWithItsLink() {
        push("{\"action\":\"jump\",\"data\":{\"scheme\":\"soda://episode?id=e1\"}}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("qs_router", sent.get(0).getAction());
        assertEquals("soda://episode?id=e1", sent.get(0).getStringExtra("scheme"));
    }

    @Test
    public void aPushWithAnotherActionOpensNothing() {
        push("{\"action\":\"notice\",\"data\":{\"scheme\":\"soda://notification\"}}");
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    private void push(String json) {
        PushManager.deliverPayload(app, json.getBytes(StandardCharsets.UTF_8));
    }
}
