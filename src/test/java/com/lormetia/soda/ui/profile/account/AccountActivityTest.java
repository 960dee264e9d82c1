package com.lormetia.soda.ui.profile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.account.model.AccountType;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** The wallet: AccountActivity shows the balance the server holds after a paid recharge. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private static final String PHONE = "13700000801";

    @Test
    public void theWalletShowsThePaidBalance() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        String userId = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE))).getUser().getUser_id();
        await(SodaApi2.createRechargeOrder(1, 600f));
        assertTrue(server.markOrderPaid(await(SodaApi2.getRechargeOrders(0L, 20)).getList().get(0).getOrderNo()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("ownerId", userId).putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        long paid = await(SodaApi2.getAccounts()).getAccounts().get(0).getBalance();
        assertTrue(paid > 0);
        TextView balance = activity.findViewById(R.id.account_amount_value);
        waitFor(() -> String.valueOf(paid).equals(balance.getText().toString()));
        assertEquals(String.valueOf(paid), balance.getText().toString());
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
