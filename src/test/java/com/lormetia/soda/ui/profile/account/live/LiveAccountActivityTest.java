package com.lormetia.soda.ui.profile.account.live;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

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
        BackendServer server = server();
        login(PHONE);
        assertTrue(server.markOrderPaid(String.valueOf(await(SodaApi2.createOrder(1, 600f)).getOrderNo())));
        long coins = await(SodaApi2.fetchAccount()).getAccount().getRechargeBubble();
        assertTrue(coins > 0);

        LiveAccountActivity activity = Robolectric.buildActivity(LiveAccountActivity.class).setup().get();
        waitUntil(() -> activity.getFragments().get(1).getView() != null);
        TextView shown = activity.getFragments().get(1).getView().findViewById(R.id.note_text);
        waitUntil(() -> String.valueOf(coins).equals(shown.getText().toString()));
        assertEquals(String.valueOf(coins), shown.getText().toString());
    }
}
