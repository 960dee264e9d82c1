package com.lormetia.soda.ui.live;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.liveservice.RtcManager;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;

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

/** Ask for a seat in a live room: a listener's tap on 麦位 sends a request, the owner finds it in the room's 申请上麦 list, and accepting it seats the listener. */
@RunWith(RobolectricTestRunner.class)
public class LiveSeatRequestTest {
    private static final String PHONE = "13700018805";
    private static final String OWNER_PHONE = "13900000001"; // Night Radio, who owns room 45001

    @After
    public void leave() {
        RoomManager.INSTANCE.leaveRoom();
    }

    @Test
    public void aSeatRequestReachesTheOwnersList() {
        User me = loginAsCurrentUser(PHONE).getUser_info();
        LiveDetailActivity listener = enter();
        listener.findViewById(R.id.seat_btn).performClick();
        waitUntil(() -> "已申请上麦，等待房主同意".equals(toastText()));
        assertEquals("已申请上麦，等待房主同意", toastText());
        listener.findViewById(R.id.exit_btn).performClick();
        waitUntil(() -> !RtcManager.INSTANCE.isJoined());
        settle(200);

        loginAsCurrentUser(OWNER_PHONE);
        LiveDetailActivity owner = enter();
        owner.findViewById(R.id.seat_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView requests = sheet.findViewById(R.id.e);
        waitUntil(() -> requests.getAdapter().getItemCount() == 1);
        requests.measure(0, 0);
        requests.layout(0, 0, 1080, 1200);
        assertEquals("申请上麦·1", ((TextView) sheet.findViewById(R.id.c)).getText().toString());
        assertEquals(me.getNickname(), ((TextView) requests.getChildAt(0).findViewById(R.id.f)).getText().toString());

        requests.getChildAt(0).findViewById(R.id.b).performClick();
        waitUntil(() -> hosts().contains(me.getUser_id()));
        assertTrue(hosts().contains(me.getUser_id()));
    }

    /** The user ids of the room's hosts, as the server lists them. */
    private static List<String> hosts() {
        List<String> ids = new ArrayList<>();
        for (LiveUser host : await(SodaApi2.getRoomUsers("45001", 1, 0L)).getList()) {
            ids.add(host.getUser().getUser_id());
        }
        return ids;
    }

    /** Opens room 45001 and waits until it is joined. */
    private static LiveDetailActivity enter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "45001");
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        waitUntil(() -> RoomManager.INSTANCE.hasJoinedRoom() && RtcManager.INSTANCE.isJoined());
        return room;
    }

    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
