/*
 * Checks the daily picks screen. After server(), DailyActivity is opened and the test waits until
 * its DailyAdapter holds data. It then checks the adapter's two days, the first day's reason and
 * first episode id, and that the second day has two entries. Finally the list is laid out by hand
 * so the first row exists and its label text can be compared.
 */
package com.lormetia.soda.ui.daily;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily picks: the server's days are listed newest first, each with its reason and its episodes. */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
    @Test
    public void listsTheDaysNewestFirstWithTheirEpisodes() {
        server();
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        DailyAdapter adapter = (DailyAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        List<DailyRecommendBean> days = adapter.getDataList();
        assertEquals(2, days.size());
        assertEquals("The night shift, and a trailer worth a listen.", days.get(0).getRecommend_reason());
        assertEquals("30006", days.get(0).getContainers().get(0).getData().getEpisode().getEpisode_id());
        assertEquals(2, days.get(1).getContainers().size());
        // Both measure specs are 0 (unspecified); the layout of 1080 by 4000 then creates the
        // first row as child 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView label = list.getChildAt(0).findViewById(R.id.discover_soda_daily_label);
        assertEquals("The night shift, and a trailer worth a listen.", label.getText().toString());
    }
}
