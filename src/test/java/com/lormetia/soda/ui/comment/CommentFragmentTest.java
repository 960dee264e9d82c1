package com.lormetia.soda.ui.comment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static com.lormetia.soda.ui.comment.CommentPages.open;
import static com.lormetia.soda.ui.comment.CommentPages.send;
import static com.lormetia.soda.ui.comment.CommentPages.tab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.play.model.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Episode comments: the comment page shows each comment's row with its reply preview, and a comment typed there is posted, shown and listed by the server; a tap on a reply preview opens the comment with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String PHONE = "13700016041";
    private static final String TEXT = "A comment posted from the comment page.";

    @Test
    public void theCommentsShowAndAPostedOneIsListed() {
        login(PHONE);
        CommentRecommendActivity activity = open("30001", 0);
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> shows(screen, "Lovely opening music."));
        String shown = String.join("\n", shownTexts(screen));
        assertTrue(shown, shown.contains("Thanks for listening to the first one!"));
        assertTrue(shown, shown.contains("Night Radio"));
        assertTrue(shown, shown.contains("Soda Tester: Can't wait for more."));

        View page = tab(activity, CommentFragment.class);
        EditText input = page.findViewById(R.id.comment_bottom_edit);
        send(page, TEXT);
        // sent, the input is cleared and the comment shows in the list
        waitUntil(() -> input.length() == 0 && shows(screen, TEXT));
        assertTrue(input.length() == 0 && shows(screen, TEXT));
        assertTrue(CommentPages.holds(await(SodaApi2.fetchCommentPage("30001", 0L, CommentOrderBy.ORDER_BY_CREATED_AT_DESC.getType())).getList(),
                Comment.class, Comment::getContent, TEXT));

        CommentPages.row(page, "Thanks for listening to the first one!").findViewById(R.id.comment_replay_layout).performClick();
        View detail = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        waitUntil(() -> shows(detail, "Soon!"));
        String replies = String.join("\n", shownTexts(detail));
        assertTrue(replies, replies.contains("Thanks for listening to the first one!") && replies.contains("Can't wait for more.") && replies.contains("Soon!"));
    }

    private static boolean shows(View screen, String text) {
        return String.join("\n", shownTexts(screen)).contains(text);
    }
}
