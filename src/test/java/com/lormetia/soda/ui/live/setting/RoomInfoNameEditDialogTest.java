package com.lormetia.soda.ui.live.setting;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.JoinRoom;
import com.lormetia.soda.ui.live.LiveDetailActivity;
import com.lormetia.soda.ui.live.Room;
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Edit the room's name in the room: the owner's new name from the room settings is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoNameEditDialogTest {
    private static final String PHONE = "13800000000";

    @After
    public void leave() {
        RoomManager.INSTANCE.leaveRoom();
    }

    @Test
    public void theOwnersNewRoomNameIsSaved() {
        loginAsCurrentUser(PHONE);
        await(SodaApi2.verifyIdentity("张三", "11010519491231002X"));
        JoinRoom joined = await(SodaApi2.createRoom("Old name", " ", 1L, 11L, 111L, "bg"));
        String id = String.valueOf(joined.getRoom().getId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                .putExtra("id", id).putExtra("room", joined);
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        waitUntil(RoomManager.INSTANCE::hasJoinedRoom);
        // the more menu's "房间设置", then its name row
        new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class).getSaveCallback().invoke();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("Old name", ((TextView) settings.findViewById(R.id.roomNameText)).getText().toString());
        settings.findViewById(R.id.roomNameLayout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.roomNotice)).setText("New name");
        edit.findViewById(R.id.roomSaveButton).performClick();

        Room shown = new ViewModelProvider(activity).get(RoomDetailViewModel.class).getJoinRoom().getRoom();
        waitUntil(() -> "New name".equals(shown.getName())); // set once the server saved it
        assertEquals("New name", await(SodaApi2.getRoomDetail(id)).getName());
    }
}
