package com.lormetia.soda.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.my.ProfileFragment;
import com.lormetia.soda.ui.profile.ProfileActivity;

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

/** Report or block: blocking a user from their profile's menu hides their content tabs and lists them as blocked. */
@RunWith(RobolectricTestRunner.class)
public class ReportMorePopupTest {
    private static final String PHONE = "13700000605";

    @After
    public void tearDown() {
        // the block list lives for the run (this JVM)
        BlockListManager.INSTANCE.getBlockedIds().remove("10002");
    }

    @Test
    public void blockingAUserHidesTheirTabs() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", "10002");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profile_fragment_layout);
        waitFor(() -> "Night Radio".contentEquals(fragment.getNicknameView().getText()));
        fragment.getBinding().headerFrame.performClick();
        View block = fragment.getReportPop().getContentView().findViewById(R.id.first_text);
        assertEquals(View.VISIBLE, block.getVisibility());
        block.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BlockListManager.INSTANCE.getBlockList().contains("10002"));
        assertEquals(View.GONE, fragment.getBinding().tabLayout.getVisibility());
    }

    /** Subscribes as the screens do and runs the main looper until the answer is delivered there. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitFor(BooleanSupplier done) {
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
