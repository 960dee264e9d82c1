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
import com.lormetia.soda.ui.profile.presenter.UserInfo;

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
    @Test
    public void followingAFanBackListsThemInMyFollows() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        String me = logIn("13700000022").getUser().getUser_id();
        String fan = logIn("13700000021").getUser().getUser_id();
        await(SodaApi2.followUser(me, true));
        logIn("13700000022");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("id", me);
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("用户0021", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        TextView button = row.findViewById(R.id.follow_button);
        assertEquals("关注", button.getText().toString());

        button.performClick();
        waitUntil(() -> "已关注".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText()));

        assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText().toString());
        boolean listed = false;
        for (User u : await(SodaApi2.getUserFollows(me, 20, 0L)).getList()) {
            listed |= fan.equals(u.getUser_id());
        }
        assertTrue(listed);
    }

    private static UserInfo logIn(String phone) {
        await(SodaApi2.sendVerifyCode("86", phone));
        return await(SodaApi2.phoneLogin("86", phone, BackendServer.start().store().pendingCode("86", phone)));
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
