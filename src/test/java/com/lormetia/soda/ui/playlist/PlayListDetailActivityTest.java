/*
 * Robolectric tests that open PlayListDetailActivity through the id extra and wait on its
 * RecyclerView. Position 0 of that list is a header holding the title, the collect button and the
 * empty state, followed by one row per episode. Checks go through the texts shown on screen and,
 * for collecting, back to the server's list of the user's collects. One test first creates a
 * one-episode playlist through SodaApi2, so the screen is opened on data the test made.
 */
package com.lormetia.soda.ui.playlist;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playlist detail: a playlist opened by id shows its episodes' rows, and its collect button collects it. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailActivityTest {
    private static final String PHONE = "13700016302";

    @Test
    public void theOpenedPlaylistShowsItsEpisodesAndIsCollected() {
        login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("id", "43001");
        PlayListDetailActivity activity = Robolectric.buildActivity(PlayListDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View screen = activity.getWindow().getDecorView();
        // the header and the playlist's three episodes
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && shownTexts(screen).contains("Episode 2: Dawn"));
        assertTrue(shownTexts(screen).contains("Night listening"));
        assertTrue(shownTexts(screen).contains("Episode 1: Midnight"));
        assertTrue(shownTexts(screen).contains("Episode 2: Dawn"));

        // The collect button sits in the header at adapter position 0.
        TextView collect = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_collection);
        assertEquals(activity.getString(R.string.collect), collect.getText().toString());
        collect.performClick();
        // The label changes only after the server answers, so the test polls for the collected
        // text.
        waitUntil(() -> shownTexts(screen).contains(activity.getString(R.string.collectioned)));
        assertTrue(shownTexts(screen).contains(activity.getString(R.string.collectioned)));
        ArrayList<DiscoverBean> collected = await(SodaApi2.getUserCollects("0", 20, 0L)).getList();
        // Expecting exactly one collect assumes this account had none before.
        assertEquals(1, collected.size());
        assertEquals("43001", collected.get(0).getId());
        assertTrue(collected.get(0).is_collected());
    }

    @Test
    public void aPlaylistOpenedByIdShowsItsTitle() {
        login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("id", "43001");
        PlayListDetailActivity activity = Robolectric.buildActivity(PlayListDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_tv);
        waitUntil(() -> "Night listening".contentEquals(title.getText()));
        assertEquals("Night listening", title.getText().toString());
    }

    @Test
    public void aPlaylistOfOneEpisodeShowsItWithoutTheEmptyState() {
        login(PHONE);
        // The playlist is made through the API so its id comes from the server's answer.
        DiscoverBean made = await(SodaApi2.createPlaylist("Just one", "30001", null)).getPlaylist_detail();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("id", made.getId());
        PlayListDetailActivity activity = Robolectric.buildActivity(PlayListDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The two items are the header and the single episode row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && rowShowing(list, "Episode 1: Midnight") != null);
        // With one episode present, the header's empty state stays hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_layout).getVisibility());
    }
}
