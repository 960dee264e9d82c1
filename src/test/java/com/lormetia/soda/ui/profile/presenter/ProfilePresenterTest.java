package com.lormetia.soda.ui.profile.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.SodaApi2;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Rewarding a creator needs a balance: without a paid recharge the server refuses and the profile is told to ask for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest {
    @Test
    public void aRewardWithoutAPaidRechargeIsRefused() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        User creator = new User();
        creator.setUser_id(logIn(server, "13700000802"));
        logIn(server, "13700000803");

        ProfilePresenter presenter = new ProfilePresenter();
        presenter.getUserLiveData().setValue(creator);
        AtomicReference<Integer> refused = new AtomicReference<>();
        presenter.setBalanceNotEnoughCallback(amount -> {
            refused.set(amount);
            return null;
        });
        presenter.setRewardSuccessCallback(amount -> {
            throw new AssertionError("a reward went through without a balance");
        });
        presenter.rewardUser(5);

        waitFor(() -> refused.get() != null);
        assertEquals(Integer.valueOf(5), refused.get());
        assertTrue(await(SodaApi2.getPersonRewardOrders(0L, 20)).getList().isEmpty());
    }

    private static String logIn(BackendServer server, String phone) {
        await(SodaApi2.sendVerifyCode("86", phone));
        return await(SodaApi2.phoneLogin("86", phone, server.store().pendingCode("86", phone))).getUser().getUser_id();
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
