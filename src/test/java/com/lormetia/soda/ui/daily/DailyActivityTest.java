package com.lormetia.soda.ui.daily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Daily picks: the server's days are listed newest first, each with its reason and its episodes. */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
    @Test
    public void listsTheDaysNewestFirstWithTheirEpisodes() {
        String host = "127.0.0.1:" + BackendServer.start().port();
        SodaApi2.setApiHosts(host, host);
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        DailyAdapter adapter = (DailyAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        List<DailyRecommendBean> days = adapter.getDataList();
        assertEquals(2, days.size());
        assertEquals("The night shift, and a trailer worth a listen.", days.get(0).getRecommend_reason());
        assertEquals("30006", days.get(0).getContainers().get(0).getData().getEpisode().getEpisode_id());
        assertEquals(2, days.get(1).getContainers().size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView label = list.getChildAt(0).findViewById(R.id.discover_soda_daily_label);
        assertEquals("The night shift, and a trailer worth a listen.", label.getText().toString());
    }

    /** Runs the main looper until the answer from the server has been handled. */
    private static void await(BooleanSupplier done) {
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
