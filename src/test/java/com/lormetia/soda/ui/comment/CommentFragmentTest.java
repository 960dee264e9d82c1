package com.lormetia.soda.ui.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.play.model.Comment;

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

/** Episode comments: a comment typed on the episode's comment page is posted, added to the page's list and listed by the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String PHONE = "13700000041";
    private static final String TEXT = "A comment posted from the comment page.";

    @Test
    public void aPostedCommentIsShownAndListed() {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        await(SodaApi2.sendVerifyCode("86", PHONE));
        await(SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentRecommendActivity.class)
                .putExtra("episodeId", "30001").putExtra("type", 0);
        CommentRecommendActivity activity = Robolectric.buildActivity(CommentRecommendActivity.class, intent).setup().get();
        Fragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tab = f instanceof CommentFragment ? f : tab;
        }
        View page = tab.getView();
        List<?> comments = ((BaseRecyclerAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
        waitUntil(() -> holds(comments, "Lovely opening music."));
        assertTrue(holds(comments, "Lovely opening music."));

        ((EditText) page.findViewById(R.id.comment_bottom_edit)).setText(TEXT);
        page.findViewById(R.id.comment_bottom_send).performClick();
        waitUntil(() -> holds(comments, TEXT));

        assertTrue(holds(comments, TEXT));
        boolean listed = false;
        for (Comment c : await(SodaApi2.fetchCommentPage("30001", 0L, CommentOrderBy.ORDER_BY_CREATED_AT_DESC.getType())).getList()) {
            listed |= TEXT.equals(c.getContent());
        }
        assertTrue(listed);
    }

    private static boolean holds(List<?> items, String text) {
        for (Object item : items) {
            if (item instanceof Comment && text.equals(((Comment) item).getContent())) {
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
