/*
 * Robolectric tests of AccountActivity against the stub BackendServer. The first creates a
 * recharge order for a user, marks it paid on the server, and checks the balance and the recharge
 * tab's first row. The second opens a creator's wallet after the main screen has started. It
 * withdraws through the sheet's Alipay choice and checks the server balance afterwards.
 * firstRechargeRow finds the recharge tab's fragment and forces its list to lay out so that row 0
 * can be read.
 */
package com.lormetia.soda.ui.profile.account;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.profile.account.model.AccountType;
import com.lormetia.soda.ui.profile.account.recharge.AccountRechargeFragment;
import com.lormetia.soda.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/** The wallet: a paid 6-yuan recharge (sent in fen) shows as 3 coins, in the balance and in the recharge tab; a creator withdraws to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private static final String PHONE = "13700000801";

    @Test
    public void theWalletShowsThePaidCoins() {
        // The stub server is used directly, so the order can be marked paid without a real
        // payment.
        BackendServer server = server();
        String userId = login(PHONE).getUser().getUser_id();
        // 600 is the amount in fen, that is 6 yuan, which the wallet is expected to show as 3
        // coins.
        assertTrue(server.markOrderPaid(String.valueOf(await(SodaApi2.createRechargeOrder(1, 600f)).getOrderNo())));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("ownerId", userId).putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.account_amount_value);
        // The balance and the recharge list load separately, so both are polled together before
        // asserting.
        waitUntil(() -> "3".equals(balance.getText().toString()) && "+3".equals(firstRechargeRow(activity)));
        assertEquals("3", balance.getText().toString());
        assertEquals("+3", firstRechargeRow(activity));
    }

    /** Withdraw: the creator's 120 coins, with Alipay bound as the main screen learns, go out to Alipay and the withdrawal screen opens. */
    @Test
    public void aCreatorWithAlipayBoundWithdrawsTheCoins() {
        // The creator is logged in and saved so the main screen starts as that user.
        login("13900000001").getUser_info().save();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wallet opens only after both AppContext flags are true, by which time the main
        // screen has learned of the Alipay binding.
        waitUntil(() -> AppContext.getInstance().isForceUpdate() && AppContext.getInstance().isInBackground());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("ownerId", "10002").putExtra("accountType", AccountType.ACCOUNT_TYPE_PERSONAL);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // The creator starts with 120 coins in the wallet of owner 10002.
        waitUntil(() -> "120".equals(((TextView) activity.findViewById(R.id.account_amount_value)).getText().toString()));
        activity.findViewById(R.id.account_amount_withdrawal_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The withdrawal sheet states the full amount to be withdrawn.
        assertTrue(shownTexts(sheet.getWindow().getDecorView()).contains("共120个易拉环"));

        sheet.findViewById(R.id.pay_alipay).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the withdrawal, the first account's balance on the server is 0, meaning all 120
        // coins have gone out.
        assertEquals(0, await(SodaApi2.Companion.getAccounts()).getAccounts().get(0).getBalance());
    }

    /** The amount the recharge tab's first row shows, once its list is laid out. */
    private static String firstRechargeRow(AccountActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tab's fragment counts only once its view exists.
            if (f instanceof AccountRechargeFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                // Forcing a 1080 by 1920 layout makes the list bind its first row without a real
                // display.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                // The result is null until row 0 is bound, which lets waitUntil keep polling.
                return row == null ? null : ((TextView) row.itemView.findViewById(R.id.recharge_amount)).getText().toString();
            }
        }
        return null;
    }
}
