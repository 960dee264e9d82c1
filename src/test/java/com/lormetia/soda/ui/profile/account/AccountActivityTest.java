package com.lormetia.soda.ui.profile.account;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.account.model.AccountType;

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
        BackendServer server = server();
        String userId = login(PHONE).getUser().getUser_id();
        await(SodaApi2.createRechargeOrder(1, 600f));
        assertTrue(server.markOrderPaid(await(SodaApi2.getRechargeOrders(0L, 20)).getList().get(0).getOrderNo()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("ownerId", userId).putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        long paid = await(SodaApi2.getAccounts()).getAccounts().get(0).getBalance();
        assertTrue(paid > 0);
        TextView balance = activity.findViewById(R.id.account_amount_value);
        waitUntil(() -> String.valueOf(paid).equals(balance.getText().toString()));
        assertEquals(String.valueOf(paid), balance.getText().toString());
    }
}
