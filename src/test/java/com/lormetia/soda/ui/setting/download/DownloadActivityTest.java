package com.lormetia.soda.ui.setting.download;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.wrapper.QSDownLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Downloads: a downloaded episode's audio is saved to a local file and listed on the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private static final String PHONE = "13700000715";

    @Test
    public void aDownloadedEpisodeIsSavedAndListed() {
        login(PHONE);
        Episode episode = await(SodaApi2.getEpisodeDetail("30001"));

        QSDownLoad.Companion.downloadEpisode(episode, false);
        waitUntil(() -> QSDownLoad.Companion.isDownloaded(episode.getPlay_url()));
        assertTrue(new File(QSDownLoad.Companion.getLocalFilePath(episode.getPlay_url())).length() > 0);

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((Episode) item).getEpisode_id());
        }
        assertEquals(List.of("30001"), ids);
    }
}
