package com.lormetia.soda.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Log out: the push client id is unbound from the user on the server and the saved token and user are gone. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewModelTest {
    private static final String PHONE = "13800000000";

    @Test
    public void logoutUnbindsThePushClientAndForgetsTheUser() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        UserInfo info = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        SpCache.put("user", info.getUser());
        SpCache.put("CID", "cid-logout-test");
        await(SodaApi2.bindUserClientId("cid-logout-test"));
        assertTrue(server.store().clientIds("10001").contains("cid-logout-test"));

        new SettingViewModel().logout();
        waitUntil(() -> SpCache.get("token", "").isEmpty());

        assertFalse(server.store().clientIds("10001").contains("cid-logout-test"));
        assertEquals("", SpCache.get("token", ""));
        assertEquals("", SpCache.get("user", ""));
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
