/*
 * Helpers shared by the comment and recommendation tab tests. open and start build activities
 * through Robolectric and record each controller in OPENED. close must run after each test and
 * takes the pages down newest first. tab picks a fragment's view by class. items reads a tab
 * list's adapter data, and row searches its laid-out rows. send fills and clicks the bottom bar,
 * and holds searches a list for an item of a given type with a given text.
 */
package com.lormetia.soda.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.TestSupport;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The episode's comment page as its tab tests use it: a tab opened, a text sent from its bottom bar, a text looked up in a list. */
final class CommentPages {
    /** The pages opened, which close closes. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private CommentPages() {
    }

    /** Opens the episode's comment page on a tab (type 0 comments, 1 recommendation reasons). */
    static CommentRecommendActivity open(String episodeId, int type) {
        // The episode id and the tab type are passed to the activity as the extras episodeId and
        // type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentRecommendActivity.class)
                .putExtra("episodeId", episodeId).putExtra("type", type);
        return start(CommentRecommendActivity.class, intent);
    }

    /** Opens the page the intent starts, as the phone does. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        // Recorded before the activity is returned, so close destroys it even if the test fails
        // right after.
        OPENED.add(page);
        return page.get();
    }

    /** Closes the pages opened, the last first: their keyboard watchers hear each layout, and a page laid out after its test ends finds no application. */
    static void close() {
        while (!OPENED.isEmpty()) {
            // Removing from the end takes the newest controller first; each goes through pause,
            // stop and destroy in lifecycle order, and the list ends empty for the next test.
            OPENED.remove(OPENED.size() - 1).pause().stop().destroy();
        }
    }

    /** The view of the page's tab of that class. */
    static View tab(CommentRecommendActivity activity, Class<? extends Fragment> type) {
        Fragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several fragments match, the last one in the manager's list wins. If none
            // matches, tab stays null and getView throws a NullPointerException.
            tab = type.isInstance(f) ? f : tab;
        }
        return tab.getView();
    }

    /** What the tab's list holds. */
    static List<?> items(View tab) {
        // The list's adapter must be a BaseRecyclerAdapter; any other adapter throws
        // ClassCastException here.
        return ((BaseRecyclerAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** The row of the tab's list whose texts hold the given one (a comment's or reason's text is decorated); null if none. */
    static View row(View tab, String text) {
        ViewGroup list = tab.findViewById(R.id.recyclerView);
        // Measured exactly 1080 wide with an unspecified height (spec 0), then laid out 1080 by
        // 1920, so the visible rows exist as children before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's texts are joined with newlines, so the given text may be any part of them,
            // as long as it doesn't span two views.
            if (String.join("\n", TestSupport.shownTexts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the text in the tab's bottom bar and sends it. */
    static void send(View tab, String text) {
        ((EditText) tab.findViewById(R.id.comment_bottom_edit)).setText(text);
        tab.findViewById(R.id.comment_bottom_send).performClick();
    }

    /** Whether the items hold one of the type whose text is the given one. */
    static <T> boolean holds(List<?> items, Class<T> type, Function<T, String> textOf, String text) {
        for (Object item : items) {
            // isInstance is checked first, so the cast never fails. equals is exact, so callers
            // normalise the text inside textOf.
            if (type.isInstance(item) && text.equals(textOf.apply(type.cast(item)))) {
                return true;
            }
        }
        return false;
    }
}
