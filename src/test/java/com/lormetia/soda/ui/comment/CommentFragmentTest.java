package com.lormetia.soda.ui.comment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static com.lormetia.soda.ui.comment.CommentPages.items;
import static com.lormetia.soda.ui.comment.CommentPages.open;
import static com.lormetia.soda.ui.comment.CommentPages.send;
import static com.lormetia.soda.ui.comment.CommentPages.tab;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.play.model.Comment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Episode comments: a comment typed on the episode's comment page is posted, added to the page's list and listed by the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String PHONE = "13700000041";
    private static final String TEXT = "A comment posted from the comment page.";

    @Test
    public void aPostedCommentIsShownAndListed() {
        login(PHONE);

        View page = tab(open("30001", 0), CommentFragment.class);
        List<?> comments = items(page);
        waitUntil(() -> holds(comments, "Lovely opening music."));
        assertTrue(holds(comments, "Lovely opening music."));

        send(page, TEXT);
        waitUntil(() -> holds(comments, TEXT));

        assertTrue(holds(comments, TEXT));
        assertTrue(holds(await(SodaApi2.fetchCommentPage("30001", 0L, CommentOrderBy.ORDER_BY_CREATED_AT_DESC.getType())).getList(), TEXT));
    }

    private static boolean holds(List<?> items, String text) {
        return CommentPages.holds(items, Comment.class, Comment::getContent, text);
    }
}
