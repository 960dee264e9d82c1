package com.lormetia.soda.ui.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.episode.RecommendBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Recommendation reasons: a reason typed on the recommend tab is sent, added to the tab's list and listed by the server for the episode. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    private static final String PHONE = "13700000031";
    private static final String TEXT = "Worth every minute, recommended to all my friends.";

    @Test
    public void aSentReasonIsShownAndListed() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentRecommendActivity.class)
                .putExtra("episodeId", "30001").putExtra("type", 1);
        CommentRecommendActivity activity = Robolectric.buildActivity(CommentRecommendActivity.class, intent).setup().get();
        Fragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tab = f instanceof RecommendFragment ? f : tab;
        }
        View page = tab.getView();
        List<?> reasons = ((BaseRecyclerAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
        CommentRecommendViewModel model = new ViewModelProvider(activity).get(CommentRecommendViewModel.class);
        waitUntil(() -> model.getEpisodeLiveData().getValue() != null);

        ((EditText) page.findViewById(R.id.comment_bottom_edit)).setText(TEXT);
        page.findViewById(R.id.comment_bottom_send).performClick();
        waitUntil(() -> holds(reasons, TEXT));

        assertTrue(holds(reasons, TEXT));
        boolean listed = false;
        for (RecommendBean r : await(SodaApi2.getEpisodeRecommendReasons("30001", 20, 0L)).getList()) {
            listed |= TEXT.equals(r.getString());
        }
        assertTrue(listed);
    }

    private static boolean holds(List<?> items, String text) {
        for (Object item : items) {
            if (item instanceof RecommendBean && text.equals(((RecommendBean) item).getString())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier done) {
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
