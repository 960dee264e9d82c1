/*
 * Logs in, opens EpisodeDetailActivity for one episode and taps its download control. It then
 * waits for QSDownLoad to report the file and opens DownloadActivity to see it listed. The episode
 * is fetched first through SodaApi2: its play URL keys the download checks, and its title is what
 * the list row must show.
 */
package com.lormetia.soda.ui.setting.download;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.episode.EpisodeDetailActivity;
import com.lormetia.soda.utils.wrapper.QSDownLoad;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads: the download button of an episode's page saves its audio to a local file, and the downloads screen lists it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private static final String PHONE = "13700018801";

    @Test
    public void aTappedDownloadIsSavedAndListed() {
        login(PHONE);
        Episode episode = await(SodaApi2.getEpisodeDetail("30001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("id", "30001");
        EpisodeDetailActivity page = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        // The download control sits inside the view with id episode_detail_download, so the inner
        // id is looked up within that view.
        View download = page.findViewById(R.id.episode_detail_download).findViewById(R.id.qs_progress_download);
        // The test waits for a click listener, since a click before one is attached would have no
        // effect.
        waitUntil(() -> download.hasOnClickListeners());
        download.performClick();

        waitUntil(() -> QSDownLoad.Companion.isDownloaded(episode.getPlay_url()));
        // A zero-length file would mean the download was reported done without any bytes written.
        assertTrue(new File(QSDownLoad.Companion.getLocalFilePath(episode.getPlay_url())).length() > 0);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The adapter filled after setup's layout pass, so the list is measured and laid out at a
        // phone-sized frame before its rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Exactly one row: the single download, with no duplicate entry.
        assertEquals(1, list.getChildCount());
        assertEquals(episode.getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.download_name)).getText().toString());
    }
}
