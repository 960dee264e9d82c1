package com.lormetia.soda.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.CountdownTimer;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Bind phone: the code sent to a new phone binds it to my account, which then logs in with that phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String OLD_PHONE = "13700000611";
    private static final String NEW_PHONE = "13700000612";

    @Test
    public void theSentCodeBindsTheNewPhoneToMyAccount() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", OLD_PHONE));
        String userId = await(SodaApi2.phoneLogin("86", OLD_PHONE, server.store().pendingCode("86", OLD_PHONE))).getUser().getUser_id();

        // a code sent by an earlier test in this JVM leaves the app's 60 s resend countdown running
        CountdownTimer.INSTANCE.setRunning(false);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_psw_phone_et)).setText(NEW_PHONE);
        activity.findViewById(R.id.login_get_verif_code).performClick();
        waitFor(() -> server.store().pendingCode("86", NEW_PHONE) != null);
        ((EditText) activity.findViewById(R.id.login_psw_code_et)).setText(server.store().pendingCode("86", NEW_PHONE));
        activity.findViewById(R.id.login_button).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        await(SodaApi2.sendVerifyCode("86", NEW_PHONE));
        assertEquals(userId, await(SodaApi2.phoneLogin("86", NEW_PHONE, server.store().pendingCode("86", NEW_PHONE))).getUser().getUser_id());
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
