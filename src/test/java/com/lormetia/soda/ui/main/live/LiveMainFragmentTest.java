package com.lormetia.soda.ui.main.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.ui.live.Room;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Browse live rooms: the live tab lists the rooms that are on air, two a row, with their names. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainFragmentTest {
    private static final String PHONE = "13800000000";

    @Test
    public void theLiveTabListsTheRoomsOnAir() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveMainFragment fragment = new LiveMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        awaitTrue(() -> list.getAdapter().getItemCount() > 0);
        Room room = ((LiveRoomAdapter) list.getAdapter()).getDataList().get(0);
        assertEquals("45001", String.valueOf(room.getId()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("Night Radio live", ((TextView) list.getChildAt(0).findViewById(R.id.subtitleText)).getText().toString());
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
