/*
 * Checks a failed WeChat recharge from the personal account screen. setUp logs in, and the test
 * opens AccountActivity for that user. payByWeChat drives the recharge sheet: it opens the sheet,
 * picks the first amount and taps WeChat. The test then checks the toast, the server's recharge
 * list and the balance, and runs the same path a second time. toastText reads the latest toast so
 * that waitUntil can poll for it.
 */
package com.lormetia.soda.ui.profile.account;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.account.model.AccountType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge from the wallet: an amount paid by WeChat makes an order that stays unpaid, and the balance does not move; the sheet opened again takes another try. */
@RunWith(RobolectricTestRunner.class)
public class PayWayListDialogTest {
    /**
     * Each run logs in with this number, and the user id it returns is put in the intent as the
     * account owner.
     */
    private static final String PHONE = "13700000306";
    private String userId;

    @Before
    public void setUp() {
        // The login comes before each test, so the SodaApi2 calls the test makes afterwards act
        // for this user.
        userId = login(PHONE).getUser().getUser_id();
    }

    @Test
    public void aRechargeOrderStaysUnpaid() {
        // AccountActivity reads ownerId and accountType from the intent to choose the account it
        // shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("ownerId", userId).putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        Dialog dialog = payByWeChat(activity);

        // without the WeChat app nothing pays the order
        String notInstalled = activity.getString(R.string.wx_uninstall);
        // The toast comes after an asynchronous order request, so it is polled for. The assertion
        // after it reports both texts if the wait ends without a match.
        waitUntil(() -> notInstalled.equals(toastText()));
        assertEquals(notInstalled, toastText());
        // an unpaid order is not listed among the recharges
        assertTrue(await(SodaApi2.getRechargeOrders(0L, 20)).getList().isEmpty());
        // The first account's balance is still 0, because no payment went through.
        assertEquals(0, await(SodaApi2.getAccounts()).getAccounts().get(0).getBalance());

        // the sheet opened again sends the next order, which again finds no WeChat
        assertSame(dialog, payByWeChat(activity));
        // There is one toast for each attempt, so two attempts make a count of 2.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Opens the recharge sheet, picks the first amount and pays by WeChat. */
    private static Dialog payByWeChat(AccountActivity activity) {
        // The button opens the sheet, and the shadow's latest dialog is the one it just showed.
        activity.findViewById(R.id.account_amount_recharge_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayWayListDialog);
        assertTrue(dialog.isShowing());
        RecyclerView amounts = dialog.findViewById(R.id.recycler_view);
        // The amounts load asynchronously, so the click waits until row 0 exists.
        waitUntil(() -> amounts.findViewHolderForAdapterPosition(0) != null);
        // The amount row is tapped before the WeChat button, so an amount is chosen when payment
        // starts.
        amounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.pay_wx).performClick();
        return dialog;
    }

    /** The app's toasts show their text in their own view. */
    private static String toastText() {
        // Before any toast the latest toast is null, so this returns null and waitUntil's equals
        // check fails quietly instead of throwing.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
