package com.lormetia.soda.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Invitation code: a new user types another user's four-character code, it is bound and Main opens with the user saved. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    @Test
    public void typingAValidCodeBindsItAndOpensMain() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        logIn("13800000000");
        String code = await(SodaApi2.getInviteCodeList()).getInvite_code_list().get(0).getCode_value();
        UserInfo invitee = logIn("13700000007");
        SpCache.put("user_temp", new Gson().toJson(invitee.getUser()));

        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        ((InputCodeLayout) activity.findViewById(R.id.input_code_layout)).setText(code);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SpCache.get("user", "").contains(invitee.getUser().getUser_id()));
        assertEquals("", SpCache.get("user_temp", ""));
    }

    private static UserInfo logIn(String phone) {
        BackendServer server = BackendServer.start();
        await(SodaApi2.sendVerifyCode("86", phone));
        return await(SodaApi2.phoneLogin("86", phone, server.store().pendingCode("86", phone)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier done) {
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
