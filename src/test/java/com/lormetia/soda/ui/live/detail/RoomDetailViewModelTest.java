package com.lormetia.soda.ui.live.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormetia.soda.entity.User;
import com.lormetia.soda.liveservice.RtcManager;
import com.lormetia.soda.liveservice.RtmManager;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.AppContext;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Join a live room: the server's join token gets the listener into the room's voice channel, and the room is the joined one until it is left. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailViewModelTest {
    private static final String PHONE = "13800000000";

    @Test
    public void joiningARoomEntersItsVoiceChannel() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user

        // as LiveDetailActivity sets up the room services before it loads the room
        RtmManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        RtcManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        RoomManager.INSTANCE.register();
        RoomDetailViewModel viewModel = new RoomDetailViewModel();
        viewModel.loadRoom("45001", false);
        awaitTrue(() -> viewModel.getJoinResult().getValue() != null && RtcManager.INSTANCE.isJoined());
        assertEquals(Integer.valueOf(0), viewModel.getJoinResult().getValue());
        assertTrue(RtcManager.INSTANCE.isJoined());
        assertEquals("45001", RtcManager.INSTANCE.getChannelId());
        assertEquals(45001L, RoomManager.INSTANCE.getCurrentRoom().getRoom().getId());
        assertEquals("Night Radio live", viewModel.getJoinRoom().getRoom().getName());

        RoomManager.INSTANCE.leaveRoom(); // the room's exit button
        assertFalse(RoomManager.INSTANCE.hasJoinedRoom());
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
