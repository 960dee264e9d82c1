package com.lormetia.soda.ui.main.record;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Upload a recording: the audio goes to OSS, the episode is published and the server lists it among the user's episodes. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadViewModelTest {
    private static final String PHONE = "13700000713";

    @Test
    public void theUploadedRecordingIsPublishedAsAnEpisode() throws Exception {
        UserInfo info = login(PHONE);
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.m4a");
        Files.write(audio.toPath(), new byte[2048]);

        RecordUploadViewModel viewModel = new RecordUploadViewModel();
        viewModel.mContext = RuntimeEnvironment.getApplication();
        AtomicBoolean uploaded = new AtomicBoolean();
        viewModel.uploadAudio(audio.getPath(), () -> { uploaded.set(true); return null; });
        waitUntil(uploaded::get);
        assertNotNull(viewModel.getGuid());
        AtomicReference<Boolean> published = new AtomicReference<>();
        viewModel.publishEpisode(null, false, null, viewModel.getGuid(), null, "My first recording", ok -> { published.set(ok); return null; });
        waitUntil(() -> published.get() != null);
        assertEquals(true, published.get());

        ArrayList<Episode> mine = await(SodaApi2.listUserCreatedContributions(info.getUser().getUser_id(), new String[0], 0L, 20)).getList();
        assertEquals(1, mine.size());
        assertEquals(viewModel.getEpisodeLiveData().getValue().getEpisode_id(), mine.get(0).getEpisode_id());
        assertEquals("My first recording", mine.get(0).getDescription());
    }
}
