/*
 * Drives the bind-phone screen from start to finish against the stub backend. It logs in with one
 * phone, types a second phone, asks for a code, copies the code the stub store holds into the code
 * field and taps the main button. The screen finishing marks the bind as done. A fresh login with
 * the second phone must then return the user id of the first login.
 */
package com.lormetia.soda.ui.login;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.CountdownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.BackendServer;

/** Bind phone: the code sent to a new phone binds it to my account, which then logs in with that phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String OLD_PHONE = "13700000611";
    private static final String NEW_PHONE = "13700000612";

    @Test
    public void theSentCodeBindsTheNewPhoneToMyAccount() {
        BackendServer server = server();
        // Kept so it can be compared with the id that a login by the new phone returns at the end.
        String userId = login(OLD_PHONE).getUser().getUser_id();

        // a code sent by an earlier test in this JVM leaves the app's 60 s resend countdown running
        CountdownTimer.INSTANCE.setRunning(false);
        ActivityController<BindPhoneActivity> screen = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        BindPhoneActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.login_psw_phone_et)).setText(NEW_PHONE);
        activity.findViewById(R.id.login_get_verif_code).performClick();
        // The click only starts the send, so the test polls the stub store until it holds a code
        // for the new phone; otherwise the next line could read null into the code field.
        waitUntil(() -> server.store().pendingCode("86", NEW_PHONE) != null);
        ((EditText) activity.findViewById(R.id.login_psw_code_et)).setText(server.store().pendingCode("86", NEW_PHONE));
        activity.findViewById(R.id.login_button).performClick();
        waitUntil(activity::isFinishing);
        // The activity finishing is the screen's own sign that the bind went through; the account
        // check on the last line confirms it with the server.
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy(); // as the phone does; the resend countdown ticks on for 60 s

        assertEquals(userId, login(NEW_PHONE).getUser().getUser_id());
    }
}
