package com.lormetia.soda.ui.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Playlist detail: a playlist opened by id lists its episodes, and its collect button collects it. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailActivityTest {
    private static final String PHONE = "13700000302";

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
    }

    @Test
    public void theOpenedPlaylistListsItsEpisodesAndIsCollected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("id", "43001");
        PlayListDetailActivity activity = Robolectric.buildActivity(PlayListDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the header and the playlist's three episodes
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, list.getAdapter().getItemCount());

        TextView collect = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_collection);
        assertEquals(activity.getString(R.string.collect), collect.getText().toString());
        collect.performClick();
        waitFor(() -> activity.getString(R.string.collectioned).equals(collectButton(list).getText().toString()));
        assertEquals(activity.getString(R.string.collectioned), collectButton(list).getText().toString());
        ArrayList<DiscoverBean> collected = await(SodaApi2.getUserCollects("0", 20, 0L)).getList();
        assertEquals(1, collected.size());
        assertEquals("43001", collected.get(0).getId());
        assertTrue(collected.get(0).is_collected());
    }

    private static TextView collectButton(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_collection);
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
