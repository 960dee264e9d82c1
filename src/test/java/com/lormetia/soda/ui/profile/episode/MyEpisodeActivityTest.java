package com.lormetia.soda.ui.profile.episode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.utils.AppContext;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** My episodes: the owner's list shows the episode just published, still awaiting review, under the header. */
@RunWith(RobolectricTestRunner.class)
public class MyEpisodeActivityTest {
    private static final String PHONE = "13700000714";
    private String userId;
    private String episodeId;

    @Before
    public void setUp() throws Exception {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        userId = await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE))).getUser().getUser_id();
        AppContext.getInstance().setSource(userId);
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.m4a");
        Files.write(audio.toPath(), new byte[1024]);
        String guid = await(SodaApi2.uploadFileAsync(audio.getPath()));
        episodeId = await(SodaApi2.createEpisode(null, false, null, guid, null, "Mine")).getEpisode_id();
    }

    @Test
    public void theOwnerSeesTheEpisodeAwaitingReview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEpisodeActivity.class).putExtra("id", userId);
        MyEpisodeActivity activity = Robolectric.buildActivity(MyEpisodeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((Episode) item).getEpisode_id());
        }
        // the first row is the header
        assertEquals(Arrays.asList(null, episodeId), ids);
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
