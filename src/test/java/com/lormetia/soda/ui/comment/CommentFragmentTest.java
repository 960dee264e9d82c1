package com.lormetia.soda.ui.comment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static com.lormetia.soda.ui.comment.CommentPages.open;
import static com.lormetia.soda.ui.comment.CommentPages.send;
import static com.lormetia.soda.ui.comment.CommentPages.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.play.model.Comment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Episode comments: the comment page shows each comment's row with its reply preview, and a comment typed there is posted, shown and listed by the server, then deleted from its menu; a tap on a reply preview opens the comment with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String PHONE = "13700016041";
    private static final String TEXT = "A comment posted from the comment page.";
    /** Links to two episodes, which the field shows as their titles. */
    private static final String FIRST = "https://www.podcast-app.example/episodes/30001", SECOND = "https://www.podcast-app.example/episodes/30002";

    @After
    public void closeThePages() {
        CommentPages.close();
    }

    @Test
    public void theCommentsShowAndAPostedOneIsListedThenDeleted() {
        loginAsCurrentUser(PHONE);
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

        // its menu (no 举报 for one's own) is centred over the comment's text; its 删除 asks; the red button deletes it
        View row = rowShowing((RecyclerView) page.findViewById(R.id.recyclerView), TEXT);
        row.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Rect text = new Rect();
        row.findViewById(R.id.comment_content).getGlobalVisibleRect(text);
        menu.getContentView().measure(0, 0);
        assertEquals((int) (text.left + (text.width() - menu.getContentView().findViewById(R.id.qs_pop_window).getMeasuredWidth()) / 2f),
                ((WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams()).x);
        menu.getContentView().findViewById(R.id.recommend_delete_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        String asked = String.join("\n", shownTexts(ask.getWindow().getDecorView()));
        TextView delete = ask.findViewById(R.id.confirm_btn);
        assertTrue(asked, asked.contains("确定删除这条评论？") && "删除".contentEquals(delete.getText()));
        delete.performClick();
        waitUntil(() -> !shows(screen, TEXT));
        assertFalse(shows(screen, TEXT));

        waitUntil(() -> CommentPages.row(page, "Thanks for listening to the first one!") != null);
        CommentPages.row(page, "Thanks for listening to the first one!").findViewById(R.id.comment_replay_layout).performClick();
        View detail = CommentPages.start(CommentDetailActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView();
        waitUntil(() -> shows(detail, "Soon!"));
        String replies = String.join("\n", shownTexts(detail));
        assertTrue(replies, replies.contains("Thanks for listening to the first one!") && replies.contains("Can't wait for more.") && replies.contains("Soon!"));
    }

    @Test
    public void aCommentsRowCountsItsRepliesPastThePreview() {
        loginAsCurrentUser(PHONE);
        String id = await(SodaApi2.postComment("30003", "Three replies below.", 0L)).getComment().getId();
        for (String reply : new String[] {"One.", "Two.", "Three."}) {
            await(SodaApi2.replyToComment(id, reply, id, 0L));
        }
        View page = tab(open("30003", 0), CommentFragment.class);
        waitUntil(() -> CommentPages.row(page, "Three replies below.") != null);
        // two replies are previewed; the line under them counts them all
        TextView more = CommentPages.row(page, "Three replies below.").findViewById(R.id.comment_replay_more);
        assertEquals("共3条回复", more.getText().toString());
    }

    @Test
    public void aCommentWithTwoLinksIsPostedWithEachLinkInPlace() {
        loginAsCurrentUser(PHONE);
        View page = loadedPage();
        EditText input = page.findViewById(R.id.comment_bottom_edit);
        // each link typed shows as its episode's title
        input.setText("听 " + FIRST);
        waitUntil(() -> input.getText().toString().contains("Episode 1: Midnight"));
        input.append(" 和 " + SECOND);
        waitUntil(() -> input.getText().toString().contains("Episode 2: Dawn"));
        assertTrue(sentAsTyped(page, "听 " + FIRST + " 和 " + SECOND));
    }

    @Test
    public void twoLinksPastedAtOnceShowAsTheirTitlesAndAreSentInPlace() {
        loginAsCurrentUser(PHONE);
        View page = loadedPage();
        EditText input = page.findViewById(R.id.comment_bottom_edit);
        // the words after the links are longer than a link, so a link put in at its old place would land in them
        String words = "吧，这两期都很好听，推荐给大家一起来听一听，一定不会后悔的！第一期讲午夜的故事，第二期讲黎明的故事，都值得一听。";
        input.setText("听 " + FIRST + " 和 " + SECOND + " " + words);
        waitUntil(() -> !input.getText().toString().contains("https"));
        assertEquals("听 Episode 1: Midnight 和 Episode 2: Dawn " + words, input.getText().toString().replaceAll("\\s+", " "));
        assertTrue(sentAsTyped(page, "听 " + FIRST + " 和 " + SECOND + " " + words));
    }

    /** Episode 30003's comment page once its comments show: a comment sent before the page has its episode is not posted, and the links' titles, known from an earlier test, may show before that. */
    private static View loadedPage() {
        View page = tab(open("30003", 0), CommentFragment.class);
        waitUntil(() -> CommentPages.row(page, "Start here to learn what Soda can do.") != null);
        return page;
    }

    /** Sends what the page's field holds and tells whether episode 30003's comments then hold the text typed, its links as typed. */
    private static boolean sentAsTyped(View page, String typed) {
        EditText input = page.findViewById(R.id.comment_bottom_edit);
        page.findViewById(R.id.comment_bottom_send).performClick();
        waitUntil(() -> input.length() == 0);
        return CommentPages.holds(await(SodaApi2.fetchCommentPage("30003", 0L, CommentOrderBy.ORDER_BY_CREATED_AT_DESC.getType())).getList(),
                Comment.class, c -> c.getContent().replaceAll("\\s+", " ").trim(), typed);
    }

    private static boolean shows(View screen, String text) {
        return String.join("\n", shownTexts(screen)).contains(text);
    }
}
