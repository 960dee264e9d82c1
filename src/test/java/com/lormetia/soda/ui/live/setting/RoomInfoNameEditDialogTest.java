package com.lormetia.soda.ui.live.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.JoinRoom;
import com.lormetia.soda.ui.live.LiveDetailActivity;
import com.lormetia.soda.ui.live.Room;
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel;
import com.lormetia.soda.utils.AppContext;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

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
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user
        await(SodaApi2.verifyIdentity("张三", "11010519491231002X"));
        JoinRoom joined = (JoinRoom) await(SodaApi2.createRoom("Old name", " ", 1L, 11L, 111L, "bg"));
        String id = String.valueOf(joined.getRoom().getId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                .putExtra("id", id).putExtra("room", joined);
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        awaitTrue(RoomManager.INSTANCE::hasJoinedRoom);
        // the more menu's "房间设置", then its name row
        new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class).getSaveCallback().invoke();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("Old name", ((TextView) settings.findViewById(R.id.roomNameText)).getText().toString());
        settings.findViewById(R.id.roomNameLayout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.roomNotice)).setText("New name");
        edit.findViewById(R.id.roomSaveButton).performClick();

        Room shown = new ViewModelProvider(activity).get(RoomDetailViewModel.class).getJoinRoom().getRoom();
        awaitTrue(() -> "New name".equals(shown.getName())); // set once the server saved it
        assertEquals("New name", ((Room) await(SodaApi2.getRoomDetail(id))).getName());
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    private static Object await(Observable<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds. */
    private static void awaitTrue(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
