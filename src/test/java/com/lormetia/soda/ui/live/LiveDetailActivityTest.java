/*
 * Drives the live room screen under Robolectric, from login to the server's answer. Each test logs
 * in by phone and opens room 45001 through openRoom, which returns only once the room name has
 * loaded and RoomManager reports the room joined. The test then taps views and polls with
 * waitUntil until a dialog, a popup or the server reflects the result. Dialogs and popups are
 * reached as the newest ShadowDialog or the application's latest popup window, so each tap must
 * open the expected window before it is read. RoomManager is a shared singleton, so the @After
 * hook leaves the room after every test.
 */
package com.lormetia.soda.ui.live;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.leaveLiveRoom;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.bean.Goods;
import com.lormetia.soda.ui.live.detail.GiftViewModel;
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A live room: opening it joins it and shows it with its seats, and a chat sent shows in the room; its sound effects and gift
 * ranking show their rows, also when the ranking is opened again; a listener reports the owner from the user card, and the
 * owner's warning of a listener is listed; a gift the listener has no coins for opens the live recharge, one from his 汽泡
 * shows its reward line and floats in; the owner followed in the room shows followed on coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    /**
     * Login phone of the default listener; the chat and ranking checks expect this user's nickname
     * to show as "Soda Tester".
     */
    private static final String PHONE = "13800000000";

    /**
     * Runs after every test, passed or failed, so the joined room held by RoomManager never
     * carries into the next test's join.
     */
    @After
    public void leave() {
        leaveLiveRoom();
    }

    @Test
    public void openingARoomJoinsItAndShowsIt() {
        LiveDetailActivity activity = openRoom();
        TextView name = activity.findViewById(R.id.room_name);
        assertEquals("Night Radio live", name.getText().toString());
        // The room id shown is the one passed as the intent's "id" extra, prefixed with "ID ".
        assertEquals("ID 45001", ((TextView) activity.findViewById(R.id.room_id_text)).getText().toString());
        assertTrue(RoomManager.INSTANCE.hasJoinedRoom());
        // The joined room is the one the intent asked for, its string id "45001" held as a long.
        assertEquals(45001L, RoomManager.INSTANCE.getCurrentRoom().getRoom().getId());
        RecyclerView seats = activity.findViewById(R.id.mic_recycler_view);
        // Robolectric does not lay views out by itself, so the seat list is measured and laid out
        // by hand at 1080 by 1200; only then are its rows bound as child views and counted.
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 1200);
        // Seven seat views are bound in that area.
        assertEquals(7, seats.getChildCount());

        // the server tells the room's RTM channel of the chat; the room shows it
        ((EditText) activity.findViewById(R.id.chat_input)).setText("晚上好");
        activity.findViewById(R.id.send_btn).performClick();
        View chats = activity.findViewById(R.id.chat_recycler_view);
        // The chat row appears only after the message comes back over the room's channel, so the
        // test polls for it; the expected text is the sender's nickname, a colon and the message.
        waitUntil(() -> shownTexts(chats).contains("Soda Tester: 晚上好"));
        assertTrue(shownTexts(chats).contains("Soda Tester: 晚上好"));
    }

    @Test
    public void theSoundEffectsAndTheGiftRankingShowTheirRows() {
        LiveDetailActivity activity = openRoom();
        activity.findViewById(R.id.sound_effect_btn).performClick();
        // The sound effect panel is a dialog, so its texts are read from its window's decor view,
        // which takes in every row it shows.
        List<String> effects = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(effects + "", effects.contains("吹哨") && effects.contains("鼓掌"));
        // Dismissed so that the ranking dialog opened next becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.rank_btn).performClick();
        View ranking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the user's own row under the list, and the list's rows
        waitUntil(() -> Collections.frequency(shownTexts(ranking), "Soda Tester") >= 2);
        List<String> rows = shownTexts(ranking);
        assertTrue(rows + "", Collections.frequency(rows, "Soda Tester") >= 2 && rows.contains("暂无贡献"));
        ShadowDialog.getLatestDialog().dismiss();

        // closed and opened again in the same visit, it shows the ranking once more
        activity.findViewById(R.id.rank_btn).performClick();
        // The dialog is captured once so the wait and the assertion read the same window; the
        // reopening checks that the ranking loads again for a second dialog in the same activity.
        Dialog again = ShadowDialog.getLatestDialog();
        waitUntil(() -> again.isShowing() && shownTexts(again.getWindow().getDecorView()).contains("暂无贡献"));
        rows = shownTexts(again.getWindow().getDecorView());
        assertTrue(rows + "", again.isShowing() && rows.contains("暂无贡献") && Collections.frequency(rows, "Soda Tester") >= 2);
    }

    @Test
    public void aListenerReportsTheOwnerFromTheUserCard() {
        // As a listener, the card of the owner "Night Radio" offers 举报 but none of the owner's
        // actions 禁麦 and 邀请上麦.
        View card = cardOf(openRoom(), "Night Radio");
        List<String> texts = shownTexts(card);
        assertTrue(texts + "", texts.contains("举报") && !texts.contains("禁麦") && !texts.contains("邀请上麦"));

        card.findViewById(R.id.report).performClick();
        // The report button opens a PopupWindow, not a dialog, so its content is read from the
        // application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For a listener the menu holds exactly one entry.
        assertEquals(Collections.singletonList("举报"), shownTexts(menu));
        menu.findViewById(R.id.reportBtn).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(form.findViewById(R.id.titleText).isEnabled()); // 提交 waits for a reason
        // Picking a reason row is what enables the submit view.
        rowShowing(form.findViewById(R.id.imageList), "辱骂攻击").performClick();
        form.findViewById(R.id.titleText).performClick();
        // The report arrives as a webhook message on the server from TestSupport. The wait matches
        // only the reported nickname, and the assertion then also requires the report type line in
        // the same message.
        waitUntil(() -> server().webhookMessages().stream().anyMatch(m -> m.toString().contains("被举报人昵称：Night Radio")));
        assertTrue(server().webhookMessages().stream().anyMatch(m -> m.toString().contains("被举报人昵称：Night Radio")
                && m.toString().contains("举报类型：辱骂攻击")));
    }

    @Test
    public void theOwnersWarningOfAListenerIsListedWithItsDate() {
        // The default listener visits the room and leaves, so the owner's 在线 list has a "Soda
        // Tester" row for cardOf to find.
        openRoom();
        leaveLiveRoom();
        // Opened with the phone that LiveSeatRequestTest uses as the room's owner.
        View card = cardOf(openRoom("13900000001"), "Soda Tester");
        card.findViewById(R.id.report).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // On another user's card, the owner's menu offers these three entries in this order.
        assertEquals(Arrays.asList("举报", "警告记录", "警告"), shownTexts(menu));
        // This button opens the form in which the warning text is typed; roomSaveButton then sends
        // it.
        menu.findViewById(R.id.delViewBtn).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.roomNotice)).setText("请文明发言");
        form.findViewById(R.id.roomSaveButton).performClick();

        // The popup's menu is still referenced, so its records button is tapped directly to open
        // the list as the newest dialog.
        menu.findViewById(R.id.warnBtn).performClick();
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> shownTexts(records).contains("请文明发言"));
        // Each record starts with its date as a four-digit year, month and day joined by hyphens.
        // Today is formatted the same way, so the check holds on any day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(shownTexts(records) + "", shownTexts(records).stream().anyMatch(t -> t.startsWith(today)));
    }

    @Test
    public void aGiftWithoutTheCoinsForItOpensTheRecharge() {
        // the listener has no coins: the owner's gift of 10 is refused, and the live recharge asks for them
        giveTheOwnerASodaCan(openRoom());
        // the sheet's recharge goods arrive too, before the test ends
        waitUntil(() -> shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("完成本次购买至少需要充值10个汽泡")
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        List<String> recharge = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The recharge sheet names the shortfall and offers 支付宝支付 among its ways to pay.
        assertTrue(recharge + "", recharge.contains("完成本次购买至少需要充值10个汽泡") && recharge.contains("支付宝支付"));
    }

    @Test
    public void aGiftFromTheListenersBubblesShowsItsRewardLineAndFloatsIn() {
        // 汽水管理员 (10004) holds 汽泡; his gift of a Soda can goes to the owner
        LiveDetailActivity activity = openRoom("13800000004");
        giveTheOwnerASodaCan(activity);
        // the room's channel hears the reward chat, and the gift floats in over the room
        View room = activity.getWindow().getDecorView();
        // Two texts must show at the same time: the reward line ending in " x1", and the floating
        // gift's text without the count.
        waitUntil(() -> shownTexts(room).containsAll(Arrays.asList("汽水管理员 送给 Night Radio Soda can x1", "汽水管理员 送给 Night Radio Soda can")));
        List<String> texts = shownTexts(room);
        assertTrue(texts + "", texts.containsAll(Arrays.asList("汽水管理员 送给 Night Radio Soda can x1", "汽水管理员 送给 Night Radio Soda can")));
    }

    @Test
    public void aGiftToTwoUsersReachesEachOfThem() {
        // 汽水管理员 gives a Soda can to the owner and to himself: each success names its own receiver
        LiveDetailActivity activity = openRoom("13800000004");
        View seats = activity.findViewById(R.id.mic_recycler_view);
        // The owner's seat shows as either 房主 or 离线, so waiting for either label means the seat
        // users have loaded before the view model is read.
        waitUntil(() -> shownTexts(seats).contains("房主") || shownTexts(seats).contains("离线"));
        // With the activity as owner, ViewModelProvider returns the view model instance the
        // activity already holds, so its users are the ones the room loaded.
        RoomDetailViewModel room = new ViewModelProvider(activity).get(RoomDetailViewModel.class);
        // The order here is also the order in which the callback is expected to report the
        // receivers.
        ArrayList<LiveUser> two = new ArrayList<>(Arrays.asList(room.getLiveUsers().get(0), room.getLocalUser()));
        // The gift is the first item in the live goods list, fetched straight from the API.
        Goods can = await(SodaApi2.getLiveGoods()).getList().get(0);
        List<LiveUser> rewarded = new ArrayList<>();
        // The success callback is a Kotlin function type, so the Java lambda must return
        // Unit.INSTANCE; it records each user as their gift succeeds.
        new ViewModelProvider(activity).get(GiftViewModel.class).sendGiftToUsers(two, can, (user, goods) -> {
            rewarded.add(user);
            return Unit.INSTANCE;
        }, null, null);
        waitUntil(() -> rewarded.size() == 2);
        // List equality checks both receivers and the order in which they were reported.
        assertEquals(two, rewarded);
    }

    @Test
    public void theOwnerFollowedInTheRoomShowsFollowedOnComingBack() {
        loginAsCurrentUser(PHONE);
        // Starts from not following user 10002, whatever an earlier test left on the server.
        await(SodaApi2.followUser("10002", false));
        LiveDetailActivity room = openRoom();
        TextView follow = room.findViewById(R.id.follow_btn);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the follow request returns, so the test polls for it.
        waitUntil(() -> "已关注".equals(follow.getText().toString()));
        // back keeps the room joined; coming back into it shows the owner followed
        room.findViewById(R.id.back_btn).performClick();
        // A fresh activity for the same room must already show the followed state once openRoom
        // returns.
        TextView again = openRoom().findViewById(R.id.follow_btn);
        assertEquals("已关注", again.getText().toString());
    }

    /** Opens the room's 在线 list and taps the avatar of [nickname]: that user's card. */
    static View cardOf(LiveDetailActivity room, String nickname) {
        // The online count opens the member list as the newest dialog.
        room.findViewById(R.id.online_count).performClick();
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Rows bind asynchronously, and rowShowing gives null until a row showing the nickname is
        // bound.
        waitUntil(() -> rowShowing(members, nickname) != null);
        rowShowing(members, nickname).findViewById(R.id.userHeader).performClick();
        // The user card opened by the avatar is now the newest dialog; its whole decor view is
        // returned so callers can search every text on the card.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks a Soda can in the room's gift sheet and gives it, once the owner's seat shows (the gifts go to the owner). */
    private static void giveTheOwnerASodaCan(LiveDetailActivity activity) {
        View seats = activity.findViewById(R.id.mic_recycler_view);
        // Waits until the seats have loaded, so a receiver exists when the gift is given.
        waitUntil(() -> shownTexts(seats).contains("房主") || shownTexts(seats).contains("离线"));
        activity.findViewById(R.id.gift_btn).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView list = gifts.findViewById(R.id.giftList);
        // The gift list fills after the sheet opens, so the row is awaited before it is tapped.
        waitUntil(() -> rowShowing(list, "Soda can") != null);
        rowShowing(list, "Soda can").performClick();
        // Does not wait for the send; callers poll for its effect.
        gifts.findViewById(R.id.giftGiveButton).performClick();
    }

    private static LiveDetailActivity openRoom() {
        return openRoom(PHONE);
    }

    private static LiveDetailActivity openRoom(String phone) {
        // Logs in before the activity is built, so the room loads under this user's session.
        loginAsCurrentUser(phone);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "45001");
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // on return.
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.room_name);
        // Both conditions are needed, because the name can show before the join has completed.
        waitUntil(() -> "Night Radio live".equals(name.getText().toString()) && RoomManager.INSTANCE.hasJoinedRoom());
        return activity;
    }
}
