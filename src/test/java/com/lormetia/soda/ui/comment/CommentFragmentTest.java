package com.lormetia.soda.ui.comment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.play.model.Comment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Episode comments: the comment page shows each comment's row with its reply preview, and a comment typed there is posted, shown and listed by the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String PHONE = "13700016041";
    private static final String TEXT = "A comment posted from the comment page.";

    @Test
    public void theCommentsShowAndAPostedOneIsListed() {
        login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentRecommendActivity.class)
                .putExtra("episodeId", "30001").putExtra("type", 0);
        CommentRecommendActivity activity = Robolectric.buildActivity(CommentRecommendActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> shows(screen, "Lovely opening music."));
        String shown = String.join("\n", shownTexts(screen));
        assertTrue(shown, shown.contains("Thanks for listening to the first one!"));
        assertTrue(shown, shown.contains("Night Radio"));
        assertTrue(shown, shown.contains("Soda Tester: Can't wait for more."));

        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof CommentFragment ? f.getView() : page;
        }
        EditText input = page.findViewById(R.id.comment_bottom_edit);
        input.setText(TEXT);
        page.findViewById(R.id.comment_bottom_send).performClick();
        // sent, the input is cleared and the comment shows in the list
        waitUntil(() -> input.length() == 0 && shows(screen, TEXT));
        assertTrue(input.length() == 0 && shows(screen, TEXT));
        boolean listed = false;
        for (Comment c : await(SodaApi2.fetchCommentPage("30001", 0L, CommentOrderBy.ORDER_BY_CREATED_AT_DESC.getType())).getList()) {
            listed |= TEXT.equals(c.getContent());
        }
        assertTrue(listed);
    }

    private static boolean shows(View screen, String text) {
        List<String> texts = shownTexts(screen);
        return String.join("\n", texts).contains(text);
    }
}
