package com.lormetia.soda.ui.contentpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.podcast.PodcastDetailActivity;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** Buy a paid podcast: its page offers the purchase, the order waits unpaid with the episode locked until it is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayPodcastDialogTest {
    private static final String PHONE = "13700000305";
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
    }

    @Test
    public void aPurchaseStaysUnpaidAndThePaidEpisodeLockedUntilTheOrderIsPaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class).putExtra("id", "20003");
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "购买节目".equals(buyButton(list).getText().toString()));
        assertEquals("购买节目", buyButton(list).getText().toString());

        buyButton(list).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayPodcastDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayPodcastDialog);
        dialog.findViewById(R.id.pay_wx).performClick();
        // the order is made; without the WeChat app nothing pays it
        String notInstalled = activity.getString(R.string.wx_uninstall);
        waitFor(() -> notInstalled.equals(toastText()));
        assertEquals(notInstalled, toastText());
        Episode locked = await(SodaApi2.getEpisodeDetail("30004"));
        assertFalse(locked.isAlreadyBePaid());
        assertNull(locked.getPlay_url());

        String orderNo = await(SodaApi2.getPurchasedOrders(0L, 20)).getList().get(0).getOrderNo();
        assertTrue(server.markOrderPaid(orderNo));
        assertNotNull(await(SodaApi2.getEpisodeDetail("30004")).getPlay_url());
    }

    private static TextView buyButton(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_subscribe);
    }

    /** The app's toasts show their text in their own view. */
    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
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
