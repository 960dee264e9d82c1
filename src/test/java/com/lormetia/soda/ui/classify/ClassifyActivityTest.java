package com.lormetia.soda.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.net.SodaApi2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Browse by category: the server's categories are listed, the first one's podcasts shown, and a tapped one's podcasts replace them. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
    @Test
    public void tappingACategoryShowsItsPodcasts() {
        String host = "127.0.0.1:" + BackendServer.start().port();
        SodaApi2.setApiHosts(host, host);
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        RecyclerView titles = activity.findViewById(R.id.classify_recycler);
        RecyclerView podcasts = activity.findViewById(R.id.recycler_view);
        await(() -> titles.getAdapter().getItemCount() == 2 && podcasts.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Night Radio", "Deep Sound Premium"), titlesOf(podcasts));

        await(() -> titles.findViewHolderForAdapterPosition(1) != null);
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> podcasts.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Soda Weekly"), titlesOf(podcasts));
    }

    private static List<String> titlesOf(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Podcast p : ((ClassifyPodcastAdapter) list.getAdapter()).getDataList()) {
            titles.add(p.getTitle());
        }
        return titles;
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
