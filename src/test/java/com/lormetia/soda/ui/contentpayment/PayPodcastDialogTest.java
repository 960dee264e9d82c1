/*
 * Walks through buying podcast 20003 from its detail page. With the BackendServer from server()
 * and a logged-in user, PodcastDetailActivity is opened by id, and the buy button in the header
 * row is awaited and clicked. The PayPodcastDialog must show the price, and choosing WeChat ends
 * with the not-installed toast. The API then shows episode 30004 unpaid, with no play URL and no
 * purchased orders. After the test marks an order paid on the server, the episode has a play URL
 * and one order is listed.
 */
package com.lormetia.soda.ui.contentpayment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.podcast.PodcastDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** Buy a paid podcast: its page offers it at its price; the order waits unpaid, the episode locked and no purchase listed, until it is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayPodcastDialogTest {
    private static final String PHONE = "13700000305";

    @Test
    public void aPurchaseStaysUnpaidAndThePaidEpisodeLockedUntilTheOrderIsPaid() {
        BackendServer server = server();
        login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class).putExtra("id", "20003");
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the header row and its buy label together, since buyButton needs the view
        // holder at position 0 to exist.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && "购买节目".equals(buyButton(list).getText().toString()));
        assertEquals("购买节目", buyButton(list).getText().toString());

        buyButton(list).performClick();
        // The wait is on the latest dialog's type, so an unrelated dialog shown earlier doesn't
        // satisfy it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPodcastDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayPodcastDialog);
        assertEquals("¥30", ((TextView) dialog.findViewById(R.id.price_text)).getText().toString());
        dialog.findViewById(R.id.pay_wx).performClick();
        // the order is made; without the WeChat app nothing pays it
        String notInstalled = activity.getString(R.string.wx_uninstall);
        waitUntil(() -> notInstalled.equals(toastText()));
        assertEquals(notInstalled, toastText());
        Episode locked = await(SodaApi2.getEpisodeDetail("30004"));
        assertFalse(locked.isAlreadyBePaid());
        assertNull(locked.getPlay_url());
        assertTrue(await(SodaApi2.getPurchasedOrders(0L, 20)).getList().isEmpty());

        // An order for the podcast is made through buyPodcast, and its order number is passed to
        // markOrderPaid, which must return true; the checks below then see the purchase.
        assertTrue(server.markOrderPaid(String.valueOf(await(SodaApi2.buyPodcast(1, "20003")).getOrderNo())));
        assertNotNull(await(SodaApi2.getEpisodeDetail("30004")).getPlay_url());
        assertEquals(1, await(SodaApi2.getPurchasedOrders(0L, 20)).getList().size());
    }

    private static TextView buyButton(RecyclerView list) {
        // The buy button is the detail_subscribe view in the header row at adapter position 0.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_subscribe);
    }

    /** The app's toasts show their text in their own view. */
    private static String toastText() {
        // Returns null when no toast has been shown, so the waitUntil comparison above can run
        // before any toast without a NullPointerException.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
