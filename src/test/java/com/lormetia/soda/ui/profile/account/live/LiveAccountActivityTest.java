package com.lormetia.soda.ui.profile.account.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Live coin account: after a paid live recharge, LiveAccountActivity's recharge tab shows the coins the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LiveAccountActivityTest {
    private static final String PHONE = "13700000804";

    @Test
    public void theRechargeTabShowsThePaidCoins() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        assertTrue(server.markOrderPaid(String.valueOf(await(SodaApi2.createOrder(1, 600f)).getOrderNo())));
        long coins = await(SodaApi2.fetchAccount()).getAccount().getRechargeBubble();
        assertTrue(coins > 0);

        LiveAccountActivity activity = Robolectric.buildActivity(LiveAccountActivity.class).setup().get();
        waitFor(() -> activity.getFragments().get(1).getView() != null);
        TextView shown = activity.getFragments().get(1).getView().findViewById(R.id.note_text);
        waitFor(() -> String.valueOf(coins).equals(shown.getText().toString()));
        assertEquals(String.valueOf(coins), shown.getText().toString());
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
