package com.lormetia.soda.ui.comment;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static com.lormetia.soda.ui.comment.CommentPages.items;
import static com.lormetia.soda.ui.comment.CommentPages.open;
import static com.lormetia.soda.ui.comment.CommentPages.send;
import static com.lormetia.soda.ui.comment.CommentPages.tab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.episode.RecommendBean;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recommendation reasons: a reason typed on the recommend tab is sent, added to the tab's list and listed by the server for the episode, also after one refused as too long; a tap on it opens its page, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    private static final String PHONE = "13700000031";
    private static final String TEXT = "Worth every minute, recommended to all my friends.";

    @After
    public void closeThePages() {
        CommentPages.close();
    }

    @Test
    public void aSentReasonIsShownAndListed() {
        login(PHONE);

        CommentRecommendActivity activity = open("30001", 1);
        View page = tab(activity, RecommendFragment.class);
        List<?> reasons = items(page);
        // the tab's first load (no reason yet) shows before the send; landing after it, it replaced the list
        waitUntil(() -> shownTexts(page).contains("还没有推荐，来写第一条推荐吧"));

        send(page, TEXT);
        waitUntil(() -> holds(reasons, TEXT));

        assertTrue(holds(reasons, TEXT));
        assertTrue(holds(await(SodaApi2.getEpisodeRecommendReasons("30001", 20, 0L)).getList(), TEXT));

        CommentPages.row(page, TEXT).performClick();
        View detail = CommentPages.start(RecommendDetailActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView();
        waitUntil(() -> String.join("\n", shownTexts(detail)).contains(TEXT));
        assertTrue(shownTexts(detail) + "", String.join("\n", shownTexts(detail)).contains(TEXT));
    }

    @Test
    public void aReasonRefusedAsTooLongLeavesTheBarFreeToSendAShorterOne() {
        login("13700000032");
        CommentRecommendActivity activity = open("30002", 1);
        View page = tab(activity, RecommendFragment.class);
        waitUntil(() -> shownTexts(page).contains("还没有推荐，来写第一条推荐吧"));

        send(page, new String(new char[501]).replace('\0', '夜')); // refused: 推荐字数略多
        send(page, TEXT);
        waitUntil(() -> CommentPages.row(page, TEXT) != null);
        assertTrue(holds(await(SodaApi2.getEpisodeRecommendReasons("30002", 20, 0L)).getList(), TEXT));
    }

    private static boolean holds(List<?> items, String text) {
        return CommentPages.holds(items, RecommendBean.class, RecommendBean::getString, text);
    }
}
