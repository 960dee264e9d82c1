package com.lormetia.soda.ui.setting.feedback;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lormetia.soda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Feedback (J4): the submit button shows its word, and a typed text is sent to the feedback webhook. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Test
    public void theSubmitButtonSendsTheTypedFeedback() {
        BackendServer backend = server();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView submit = activity.findViewById(R.id.feedback_button);
        assertEquals("提交", submit.getText().toString());
        assertTrue(submit.getWidth() > 0);

        ((EditText) activity.findViewById(R.id.feedback_et)).setText("倍速调到3倍后没有声音");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(backend.webhookMessages().stream().anyMatch(m -> m.toString().contains("反馈内容：倍速调到3倍后没有声音")));
    }
}
