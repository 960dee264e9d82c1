package com.lormetia.soda.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.SodaApi2;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Follow a user: a fan listed on my fans page is followed back with the row's button, and the server lists the follow. */
@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    private static final String PHONE = "13900000001";

    @Test
    public void followingAFanBackListsThemInMyFollows() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("id", "10002");
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Soda Tester", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        TextView button = row.findViewById(R.id.follow_button);
        assertEquals("关注", button.getText().toString());

        button.performClick();
        waitUntil(() -> "已关注".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText()));

        assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText().toString());
        boolean listed = false;
        for (User u : await(SodaApi2.getUserFollows("10002", 20, 0L)).getList()) {
            listed |= "10001".equals(u.getUser_id());
        }
        assertTrue(listed);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
