/*
 * Checks the category browser. After server(), ClassifyActivity is opened and the test waits until
 * the category list and the podcast list each hold two items, then compares the podcast titles. It
 * clicks the second category and waits until the podcast list holds one item. titlesOf reads
 * titles from the ClassifyPodcastAdapter's data list rather than from views, so no layout is
 * needed.
 */
package com.lormetia.soda.ui.classify;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse by category: the server's categories are listed, the first one's podcasts shown, and a tapped one's podcasts replace them. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
    @Test
    public void tappingACategoryShowsItsPodcasts() {
        server();
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        RecyclerView titles = activity.findViewById(R.id.classify_recycler);
        RecyclerView podcasts = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> titles.getAdapter().getItemCount() == 2 && podcasts.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Night Radio", "Deep Sound Premium"), titlesOf(podcasts));

        // A view holder for position 1 exists only once that row has been laid out, so the click
        // waits for it.
        waitUntil(() -> titles.findViewHolderForAdapterPosition(1) != null);
        // Clicking the row's item view fires whatever click listener the category adapter set on
        // it, which should load that category's podcasts.
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> podcasts.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Soda Weekly"), titlesOf(podcasts));
    }

    private static List<String> titlesOf(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Podcast p : ((ClassifyPodcastAdapter) list.getAdapter()).getDataList()) {
            titles.add(p.getTitle());
        }
        return titles;
    }
}
