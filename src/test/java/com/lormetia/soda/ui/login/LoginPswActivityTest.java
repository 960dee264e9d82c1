package com.lormetia.soda.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.utils.SpCache;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** Phone login: the code the server sent reaches Main; a wrong code stays here with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginPswActivityTest {
    private static final String PHONE = "13900000000";
    private BackendServer server;
    private LoginPswActivity activity;

    @Before
    public void setUp() {
        server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        SpCache.put("IS_GUIDE_2_5", false);
        activity = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_psw_phone_et)).setText(PHONE);
        activity.findViewById(R.id.login_get_verif_code).performClick();
        await(() -> server.store().pendingCode("86", PHONE) != null);
    }

    @Test
    public void theSentCodeLogsInAndOpensMain() {
        logInWith(server.store().pendingCode("86", PHONE));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeStaysWithTheServersMessage() {
        String code = server.store().pendingCode("86", PHONE);
        logInWith(code.endsWith("0") ? code.replaceAll(".$", "1") : code.replaceAll(".$", "0"));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private void logInWith(String code) {
        ((EditText) activity.findViewById(R.id.login_psw_code_et)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
    }

    /** Runs the main looper until the answer from the server has been handled. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
