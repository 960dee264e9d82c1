/*
 * Checks the live coin account screen's two tabs with a logged-in user. The first test creates an
 * order and marks it paid directly on the stub BackendServer. It then reads the paid order and the
 * bubble total on fragment 1, and the goods in the recharge dialog that fragment opens. The second
 * test uses a seeded account's income on fragment 0. rowText forces a RecyclerView layout so that
 * rows exist to read.
 */
package com.lormetia.soda.ui.profile.account.live;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/** Live coin account: a paid 6-yuan recharge shows as 60 bubbles and "+60", and the recharge dialog offers the goods with their price; seeded income shows as cash and bubbles with 提现. */
@RunWith(RobolectricTestRunner.class)
public class LiveAccountActivityTest {
    private static final String PHONE = "13700017002";

    @Test
    public void theRechargeTabShowsThePaidBubblesAndTheGoodsTheirPrice() {
        // server() gives the stub backend, which the test uses to mark an order paid without any
        // real payment.
        BackendServer server = server();
        login(PHONE);
        // the app sends the amount in fen
        assertTrue(server.markOrderPaid(String.valueOf(await(SodaApi2.createOrder(1, 600f)).getOrderNo())));

        LiveAccountActivity activity = Robolectric.buildActivity(LiveAccountActivity.class).setup().get();
        // Fragment 1 is the recharge tab, and its view is null until the fragment has been
        // created, so the test waits for it.
        waitUntil(() -> activity.getFragments().get(1).getView() != null);
        View page = activity.getFragments().get(1).getView();
        RecyclerView orders = page.findViewById(R.id.recycler_view);
        // Polling through rowText relays out the list on each try, until the paid order's row is
        // bound.
        waitUntil(() -> "+60".equals(rowText(orders, 0, R.id.title_text)));
        assertEquals("60", ((TextView) page.findViewById(R.id.note_text)).getText().toString());
        assertEquals("+60", rowText(orders, 0, R.id.title_text));

        page.findViewById(R.id.account_amount_recharge_button).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Row 1 is waited for because both goods rows are asserted below.
        waitUntil(() -> rowText(goods, 1, R.id.goods_price) != null);
        assertEquals("60", rowText(goods, 0, R.id.goods_bubble));
        // The price is shown as a decimal with the 共 and 元 around it: 6 yuan shows as 共6.0元.
        assertEquals("共6.0元", rowText(goods, 0, R.id.goods_price));
        assertEquals("共30.0元", rowText(goods, 1, R.id.goods_price));
    }

    @Test
    public void theIncomeTabShowsTheSeededIncomeAndOffersAWithdrawal() {
        // This account's live income comes from the server's seed data rather than from the test.
        login("13900000001"); // Night Radio: 500 bubbles of live income in the seed
        LiveAccountActivity activity = Robolectric.buildActivity(LiveAccountActivity.class).setup().get();
        waitUntil(() -> activity.getFragments().get(0).getView() != null);
        View page = activity.getFragments().get(0).getView();
        TextView cash = page.findViewById(R.id.amount_text);
        // 500 bubbles show as 50 in cash, the same 10 to 1 rate as the 60 bubbles for 6 yuan on
        // the recharge tab.
        waitUntil(() -> "50".equals(cash.getText().toString()));
        assertEquals("50", cash.getText().toString());
        assertEquals("500", ((TextView) page.findViewById(R.id.bubble_amount_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.account_amount_withdrawal_button).getVisibility());
    }

    /** The text of view [id] in row [position] of the list, laid out; null before the row is there. */
    private static String rowText(RecyclerView list, int position, int id) {
        // Robolectric does not lay out views by itself. RecyclerView only creates view holders
        // during layout, so the list is given a fixed 1080×1920 size and laid out before each
        // lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Without this layout, or before the data arrives, findViewHolderForAdapterPosition
        // returns null, and rowText then returns null too.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
