package com.lormetia.soda.ui.main.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Upload a recording: the audio goes to OSS, the episode is published and the server lists it among the user's episodes. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadViewModelTest {
    private static final String PHONE = "13700000713";

    @Test
    public void theUploadedRecordingIsPublishedAsAnEpisode() throws Exception {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        UserInfo info = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.m4a");
        Files.write(audio.toPath(), new byte[2048]);

        RecordUploadViewModel viewModel = new RecordUploadViewModel();
        viewModel.mContext = RuntimeEnvironment.getApplication();
        AtomicBoolean uploaded = new AtomicBoolean();
        viewModel.uploadAudio(audio.getPath(), () -> { uploaded.set(true); return null; });
        waitFor(uploaded::get);
        assertNotNull(viewModel.getGuid());
        AtomicReference<Boolean> published = new AtomicReference<>();
        viewModel.publishEpisode(null, false, null, viewModel.getGuid(), null, "My first recording", ok -> { published.set(ok); return null; });
        waitFor(() -> published.get() != null);
        assertEquals(true, published.get());

        ArrayList<Episode> mine = await(SodaApi2.listUserCreatedContributions(info.getUser().getUser_id(), new String[0], 0L, 20)).getList();
        assertEquals(1, mine.size());
        assertEquals(viewModel.getEpisodeLiveData().getValue().getEpisode_id(), mine.get(0).getEpisode_id());
        assertEquals("My first recording", mine.get(0).getDescription());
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
