/*
 * Covers the seat flow of room 45001, switching between two logged-in users in one process. A
 * listener's step and the owner's step run in turn, and exit leaves the room and its voice channel
 * between them so that the next login enters afresh. Seat state is checked in two ways. hosts()
 * asks the server for its host list. seatOf lays out the seat list and finds the seat whose
 * UserHeaderHolder carries a given room user id. seatAListener creates and accepts the request
 * through SodaApi2 without the UI, so the later tests start with a seated listener and the owner
 * logged in.
 */
package com.lormetia.soda.ui.live;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.leaveLiveRoom;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.liveservice.RtcManager;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.detail.LiveRoomMicUserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Seats in a live room: a listener's tap on 麦位 sends a request, the owner finds it in the room's 申请上麦 list, and
 * accepting it seats the listener; from the user card the owner's 邀请上麦 reaches the listener, who takes the seat,
 * and on a seated listener's card 禁麦 mutes that listener's mic (the listener's 麦克风 can't unmute it) and 下麦 frees the seat, as the listener's own 下麦 does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSeatRequestTest {
    private static final String PHONE = "13700018805";
    /**
     * The phone that logs in as the room's owner in every owner-side step.
     */
    private static final String OWNER_PHONE = "13900000001"; // Night Radio, who owns room 45001

    @After
    public void leave() {
        leaveLiveRoom();
    }

    @Test
    public void aSeatRequestReachesTheOwnersList() {
        // The nickname and user id from the login response are kept to check the owner's sheet and
        // the server's host list.
        User me = loginAsCurrentUser(PHONE).getUser_info();
        LiveDetailActivity listener = enter();
        listener.findViewById(R.id.seat_btn).performClick();
        // toastText gives null until some toast has shown, so the wait polls for this exact
        // confirmation text.
        waitUntil(() -> "已申请上麦，等待房主同意".equals(toastText()));
        assertEquals("已申请上麦，等待房主同意", toastText());
        // The listener leaves the room before the owner logs in.
        exit(listener);

        loginAsCurrentUser(OWNER_PHONE);
        View request = onlySeatSheetRow(enter());
        // The sheet's title counts the pending requests after the dot: one here.
        assertEquals("申请上麦·1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.c)).getText().toString());
        assertEquals(me.getNickname(), ((TextView) request.findViewById(R.id.f)).getText().toString());

        request.findViewById(R.id.b).performClick();
        // Acceptance is checked on the server's host list, not on screen.
        waitUntil(() -> hosts().contains(me.getUser_id()));
        assertTrue(hosts().contains(me.getUser_id()));
    }

    @Test
    public void theOwnersBanOnTheUserCardMutesTheSeatedListener() {
        // seatAListener returns with the owner logged in, so the enter() that follows opens the
        // room as the owner.
        int seated = seatAListener("13700018806").getRoomUser().getRoomUserId();
        LiveDetailActivity owner = enter();
        View card = openCard(owner, seated);
        card.findViewById(R.id.userBanSeat).performClick();
        // The ban turns the card's label into 解除禁麦. contains compares whole texts, so the next
        // check confirms that no plain 禁麦 text is left.
        assertTrue(shownTexts(card).contains("解除禁麦"));
        assertFalse(shownTexts(card).contains("禁麦"));
        // An unselected iconImage on the seat is the mic-off state this test checks, here and in
        // the listener's view.
        assertFalse(seatOf(owner.findViewById(R.id.mic_recycler_view), seated).findViewById(R.id.iconImage).isSelected());
        exit(owner);

        // the listener, back in the room, hears of the ban and shows the own seat's mic off
        loginAsCurrentUser("13700018806");
        LiveDetailActivity listener = enter();
        RecyclerView mySeats = listener.findViewById(R.id.mic_recycler_view);
        // Waits both for the seat to be bound and for its icon to show off, since the ban state
        // reaches the listener after joining.
        waitUntil(() -> seatOf(mySeats, seated) != null && !seatOf(mySeats, seated).findViewById(R.id.iconImage).isSelected());
        assertFalse(seatOf(mySeats, seated).findViewById(R.id.iconImage).isSelected());
        // the listener's 麦克风 leaves the banned mic off
        listener.findViewById(R.id.mic_btn).performClick();
        // Checked right after the tap, with no wait: the tap must not turn the mic back on.
        assertFalse(seatOf(mySeats, seated).findViewById(R.id.iconImage).isSelected());
    }

    @Test
    public void theOwnersTakeOffTheSeatFreesIt() {
        LiveUser listener = seatAListener("13700018807");
        int seated = listener.getRoomUser().getRoomUserId();
        LiveDetailActivity owner = enter();
        RecyclerView seats = owner.findViewById(R.id.mic_recycler_view);
        // Taking the listener off the seat first asks for confirmation in a dialog.
        openCard(owner, seated).findViewById(R.id.userOutSeat).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(confirm.getWindow().getDecorView()).contains("确定将他移出麦位？"));
        confirm.findViewById(R.id.confirm_btn).performClick();
        // The seat is free once no bound seat carries the room user id; the server must also stop
        // listing the user as a host.
        waitUntil(() -> seatOf(seats, seated) == null);
        assertEquals(null, seatOf(seats, seated));
        assertFalse(hosts().contains(listener.getUser().getUser_id()));
    }

    @Test
    public void aSeatedListenerLeavesTheSeatFromTheOwnCard() {
        LiveUser listener = seatAListener("13700018809");
        int seated = listener.getRoomUser().getRoomUserId();
        // seatAListener leaves the owner logged in, so the listener logs in again to open their
        // own card.
        loginAsCurrentUser("13700018809");
        LiveDetailActivity room = enter();
        RecyclerView seats = room.findViewById(R.id.mic_recycler_view);
        View card = openCard(room, seated);
        // On one's own card 下麦 is offered and 举报 is not.
        assertTrue(shownTexts(card).contains("下麦") && !shownTexts(card).contains("举报"));
        card.findViewById(R.id.userOutSeat).performClick();
        // Both the server's host list and the seat view must show the seat freed.
        waitUntil(() -> !hosts().contains(listener.getUser().getUser_id()) && seatOf(seats, seated) == null);
        assertEquals(null, seatOf(seats, seated));
    }

    @Test
    public void theOwnersInvitationOnTheUserCardSeatsTheListener() {
        User invited = loginAsCurrentUser("13700018808").getUser_info();
        // One visit puts the listener on the room's online list, where the owner's cardOf can find
        // them.
        exit(enter());
        loginAsCurrentUser(OWNER_PHONE);
        LiveDetailActivity owner = enter();
        // Reuses the package-visible helper from the room screen test to open the listener's card
        // from the 在线 list.
        View card = LiveDetailActivityTest.cardOf(owner, invited.getNickname());
        assertTrue(shownTexts(card).contains(invited.getNickname()));
        card.findViewById(R.id.userInvitation).performClick();
        waitUntil(() -> "已发送邀请".equals(toastText()));
        exit(owner);

        // back in the room, the listener finds the invitation in the 麦位 sheet and takes the seat
        loginAsCurrentUser("13700018808");
        // For a user who is not the owner, the 麦位 sheet's one row is the invitation, and it names
        // the owner who sent it.
        View invitation = onlySeatSheetRow(enter());
        assertEquals("Night Radio", ((TextView) invitation.findViewById(R.id.f)).getText().toString());
        invitation.findViewById(R.id.a).performClick();
        waitUntil(() -> hosts().contains(invited.getUser_id()));
        assertTrue(hosts().contains(invited.getUser_id()));
    }

    /** Taps the room's 退出 and waits until its voice channel is left. */
    private static void exit(LiveDetailActivity room) {
        room.findViewById(R.id.exit_btn).performClick();
        // Waits for RtcManager's voice channel to be left, which enter() needs joined again on the
        // next visit.
        waitUntil(() -> !RtcManager.INSTANCE.isJoined());
        settle(200);
    }

    /** Taps 麦位 and waits for the sheet's one row (a request to the owner, an invitation to the others). */
    private static View onlySeatSheetRow(LiveDetailActivity room) {
        room.findViewById(R.id.seat_btn).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.e);
        // Exactly one row must be bound; any other count keeps the wait running.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Laid out by hand so the row exists as child 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1200);
        return rows.getChildAt(0);
    }

    /** A listener asks for a seat and leaves; the owner, logged in, accepts: the listener as the room has them. */
    private static LiveUser seatAListener(String phone) {
        loginAsCurrentUser(phone);
        LiveDetailActivity room = enter();
        // The request goes straight to the API while the listener is in the room.
        await(SodaApi2.createBeHostRequest());
        // Read while the room is still joined; the returned LiveUser supplies the room user id
        // that the owner's acceptance needs.
        LiveUser seated = RoomManager.INSTANCE.getCurrentRoom().getJoiner();
        exit(room);
        loginAsCurrentUser(OWNER_PHONE);
        // The owner answers the request by room user id, sent as a string, with the value 1, which
        // these tests treat as acceptance.
        await(SodaApi2.handleHostRequest(String.valueOf(seated.getRoomUser().getRoomUserId()), 1));
        return seated;
    }

    /** Taps the seat of room user [roomUserId] once it shows: its user card. */
    private static View openCard(LiveDetailActivity room, int roomUserId) {
        RecyclerView seats = room.findViewById(R.id.mic_recycler_view);
        // Seats bind after the room loads, so the seat is awaited before its avatar is tapped.
        waitUntil(() -> seatOf(seats, roomUserId) != null);
        seatOf(seats, roomUserId).findViewById(R.id.userHeader).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The laid-out seat of room user [roomUserId], or null. */
    private static View seatOf(RecyclerView seats, int roomUserId) {
        // Laid out again on every call, so the bound holders reflect the latest seat data.
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 1200);
        for (int i = 0; i < seats.getChildCount(); i++) {
            View seat = seats.getChildAt(i);
            RecyclerView.ViewHolder holder = seats.getChildViewHolder(seat);
            // Only UserHeaderHolder carries a user; seats with any other holder type are skipped.
            LiveUser user = holder instanceof LiveRoomMicUserAdapter.UserHeaderHolder ? ((LiveRoomMicUserAdapter.UserHeaderHolder) holder).getUser() : null;
            if (user != null && user.getRoomUser().getRoomUserId() == roomUserId) {
                return seat;
            }
        }
        // Null means no bound seat holds that room user, which callers read as not seated.
        return null;
    }

    /** The user ids of the room's hosts, as the server lists them. */
    private static List<String> hosts() {
        List<String> ids = new ArrayList<>();
        // Asks the server on every call, so it reflects changes made by either user without
        // reopening the room.
        for (LiveUser host : await(SodaApi2.getRoomUsers("45001", 1, 0L)).getList()) {
            ids.add(host.getUser().getUser_id());
        }
        return ids;
    }

    /** Opens room 45001 and waits until it is joined. */
    private static LiveDetailActivity enter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "45001");
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        // Also waits for RtcManager's voice channel, which exit later waits to leave.
        waitUntil(() -> RoomManager.INSTANCE.hasJoinedRoom() && RtcManager.INSTANCE.isJoined());
        return room;
    }

    private static String toastText() {
        // Null until some toast has shown; otherwise the text of the latest toast's TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
