/*
 * Tests the phone-and-code login screen against the stub backend. setUp opens the screen, types
 * the phone and asks for a code, then waits until the server holds the code and the expected toast
 * has shown. Each test then types a code and runs the login action directly. A correct code must
 * start MainActivity. A wrong one must keep the screen open, show the server's error toast and
 * start nothing. tearDown destroys the screen so its resend countdown no longer reaches it.
 */
package com.lormetia.soda.ui.login;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.utils.SpCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** Phone login: the code the server sent reaches Main; a wrong code stays here with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginPswActivityTest {
    private static final String PHONE = "13700015002";
    private BackendServer server;
    private ActivityController<LoginPswActivity> screen;
    private LoginPswActivity activity;

    @Before
    public void setUp() {
        server = server();
        SpCache.put("IS_GUIDE_2_5", false);
        // The controller is kept in screen for tearDown, and the activity is kept for the tests.
        activity = (screen = Robolectric.buildActivity(LoginPswActivity.class).setup()).get();
        ((EditText) activity.findViewById(R.id.login_psw_phone_et)).setText(PHONE);
        activity.findViewById(R.id.login_get_verif_code).performClick();
        // the user reads the app's toast before typing the code; the send's answer can otherwise come after the login's
        waitUntil(() -> server.store().pendingCode("86", PHONE) != null && "验证码发送成功".equals(toast()));
    }

    @After
    public void tearDown() {
        // the resend countdown ticks on for 60 s into the tests after; destroyed, the screen no longer hears it
        screen.pause().stop().destroy();
    }

    @Test
    public void theSentCodeLogsInAndOpensMain() {
        logInWith(server.store().pendingCode("86", PHONE));
        // peek leaves the intent queued so the next line can take it and check it; polling covers
        // a login answer that arrives after doLogin returns.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeStaysWithTheServersMessage() {
        String code = server.store().pendingCode("86", PHONE);
        // Only the last character changes, so the code is surely wrong: a code ending in 0 gets 1,
        // and any other ending gets 0. For example, 482910 becomes 482911 and 482917 becomes
        // 482910.
        logInWith(code.endsWith("0") ? code.replaceAll(".$", "1") : code.replaceAll(".$", "0"));
        waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        // Nothing may have been started, and the screen must still be open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private void logInWith(String code) {
        ((EditText) activity.findViewById(R.id.login_psw_code_et)).setText(code);
        // the login button's action: its tap debouncer keeps the time of the last test's tap, and each test's clock starts over
        activity.doLogin();
    }

    /** The text of the latest toast, as the user reads it. */
    private static String toast() {
        // Returns null before any toast has shown; otherwise it reads the toast's view as a
        // TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
