package com.lormetia.soda.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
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

import stubs.server.BackendServer;

/** Join a live room on its screen: the room's name shows and the listener is in the room with its seats shown. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    private static final String PHONE = "13800000000";

    @After
    public void leave() {
        RoomManager.INSTANCE.leaveRoom();
    }

    @Test
    public void openingARoomJoinsItAndShowsIt() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "45001");
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.room_name);
        awaitTrue(() -> "Night Radio live".equals(name.getText().toString()) && RoomManager.INSTANCE.hasJoinedRoom());
        assertEquals("Night Radio live", name.getText().toString());
        assertEquals("ID 45001", ((TextView) activity.findViewById(R.id.room_id_text)).getText().toString());
        assertTrue(RoomManager.INSTANCE.hasJoinedRoom());
        assertEquals(45001L, RoomManager.INSTANCE.getCurrentRoom().getRoom().getId());
        RecyclerView seats = activity.findViewById(R.id.mic_recycler_view);
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 1200);
        assertEquals(7, seats.getChildCount());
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
