/*
 * Drives SearchActivity under Robolectric against the backend that server() starts. Each test
 * reads what is on screen through shownTexts and polls asynchronous loads with waitUntil before
 * asserting. The tests type into the search field or call SearchAllViewModel directly, then
 * inspect the AllFragment that allTab finds. The view model is looked up through a
 * ViewModelProvider scoped to the activity, so every lookup in one test returns the same instance.
 * Its two streams are the signals the tests wait on before reading rows: getLiveData for the plain
 * results and getResultLiveData for the recommended ones. The pick-mode test clears one SpCache
 * key before it starts and reads another after finishing.
 */
package com.lormetia.soda.ui.search;

import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.search.viewModel.SearchAllViewModel;
import com.lormetia.soda.utils.SpCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: the waiting screen shows hot words and categories (not the add-episode bar), typing shows suggestions, and a submitted keyword shows the matching podcasts and episodes on the "all" tab, each once when the plain results answer before the recommended ones and after a pull to refresh; picking episodes for a playlist shows the add-episode bar and the picks in its list, where 删除 unpicks. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void hotWordsSuggestionsAndResultsShow() {
        // server() comes before the build so that any request the activity makes while it is being
        // set up reaches this backend.
        server();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and findViewById works afterwards.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Both texts arrive asynchronously. The asserts below repeat the check so that a failure
        // reports the whole shown-text list as its message.
        waitUntil(() -> shownTexts(screen).contains("Soda Weekly") && shownTexts(screen).contains("Stories"));
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("Soda Weekly"));
        assertTrue(shownTexts(screen).contains("Stories"));
        // 取消全选 belongs to the add-episode bar, so in the default scene it must be absent.
        assertFalse("the add-episode bar is only for picking episodes", shownTexts(screen).contains("取消全选"));

        EditText input = activity.findViewById(R.id.search_et_input);
        // setText alone does not submit, so this exercises the suggestion path: Shift matches part
        // of the episode title.
        input.setText("Shift");
        waitUntil(() -> shownTexts(screen).contains("Episode 3: Night Shift"));
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("Episode 3: Night Shift"));

        input.setText("Night");
        // The keyboard's search action is the submit that leads to the results, unlike the setText
        // calls above.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllViewModel all = new ViewModelProvider(activity).get(SearchAllViewModel.class);
        // The all tab is complete only once both streams have answered, so the wait needs both to
        // be non-null.
        waitUntil(() -> all.getLiveData().getValue() != null && all.getResultLiveData().getValue() != null);
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("Night Radio"));
        // the results page gets the room under the tabs
        assertTrue(allTab(activity).getView().getHeight() > 0);
        // Reading only inside the all tab means the hits must come from the results and not from
        // elsewhere on screen, such as the suggestions shown earlier.
        List<String> results = shownTexts(allTab(activity).getView());
        assertTrue(results + "", results.contains("Night Radio") && results.contains("Episode 3: Night Shift"));
    }

    @Test
    public void plainResultsAnsweringFirstAreListedOnceWithTheRecommended() {
        server();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.performSearch(); // the results page, no keyword searched yet
        shownTexts(activity.getWindow().getDecorView());
        SearchAllViewModel all = new ViewModelProvider(activity).get(SearchAllViewModel.class);
        // the plain results answer before the recommended ones
        all.fetchAll("Night", "", "");
        waitUntil(() -> all.getLiveData().getValue() != null);
        all.fetchAllAndStore("Night", "", "");
        waitUntil(() -> all.getResultLiveData().getValue() != null);
        List<String> results = shownTexts(allTab(activity).getView());
        // A count of two would mean the episode already listed from the plain results was added
        // again when the recommended ones arrived.
        assertEquals(results + "", 1, Collections.frequency(results, "Episode 3: Night Shift"));
    }

    @Test
    public void pullingTheResultsToRefreshShowsThemOnce() {
        server();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_et_input);
        input.setText("Night");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllViewModel all = new ViewModelProvider(activity).get(SearchAllViewModel.class);
        waitUntil(() -> all.getLiveData().getValue() != null && all.getResultLiveData().getValue() != null);
        List<String> before = shownTexts(allTab(activity).getView());
        // The current answers are kept so that the wait below can tell a refreshed answer from the
        // old one.
        Object plain = all.getLiveData().getValue();
        Object recommended = all.getResultLiveData().getValue();
        ((SmartRefreshLayout) allTab(activity).getView().findViewById(R.id.refresh_layout)).autoRefresh();
        // The comparison is by reference, so an answer with equal content still counts as new as
        // long as a new object was posted.
        waitUntil(() -> all.getLiveData().getValue() != plain && all.getResultLiveData().getValue() != recommended);
        // Comparing the whole list with the one before the refresh catches rows that a refresh
        // appends instead of replacing.
        assertEquals(before, shownTexts(allTab(activity).getView()));
    }

    @Test
    public void inPickModeAPickedEpisodeShowsInThePickedListAndFinishingHandsItBack() {
        server();
        // The temporary pick key is cleared first so that the picked count below starts from
        // nothing.
        SpCache.Companion.remove("CREATE_PLAY_LIST_TEMP_EPISODE");
        // The scene extra opens the screen in pick mode, which the plain launches in the other
        // tests do not.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_scene_type", 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        View screen = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.search_et_input);
        input.setText("Shift");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shownTexts(screen).contains("Episode 3: Night Shift"));
        // 完成 is on the add-episode bar, which is not shown while nothing is picked.
        assertFalse(shownTexts(screen).contains("完成"));

        // findViewById returns the first tick in the view tree, so this picks the first result
        // row.
        activity.findViewById(R.id.create_play_list_add_checked).performClick();
        waitUntil(() -> shownTexts(screen).contains("完成"));
        // (已选1个) is the bar's counter, so one tap must yield exactly one pick.
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("(已选1个)"));
        // the picked list shows the pick, and its 删除 unpicks it (a tick then picks it again)
        RecyclerView picked = activity.findViewById(R.id.add_episode_bottom_recycler_view);
        // The picked list fills asynchronously, so the row is waited for before its delete button
        // is looked up.
        waitUntil(() -> rowShowing(picked, "Episode 3: Night Shift") != null);
        View row = rowShowing(picked, "Episode 3: Night Shift");
        assertNotNull(row);
        row.findViewById(R.id.add_episode_bottom_delete).performClick();
        // This is asserted straight after the click, so the row must be gone by the time
        // performClick returns.
        assertNull(rowShowing(picked, "Episode 3: Night Shift"));
        // A second tap on the same tick must pick again. Seeing the counter at one together with
        // the row shows that 删除 also cleared the tick; had the tick stayed on, this tap would have
        // unpicked it.
        activity.findViewById(R.id.create_play_list_add_checked).performClick();
        waitUntil(() -> shownTexts(screen).contains("(已选1个)") && rowShowing(picked, "Episode 3: Night Shift") != null);
        assertNotNull(rowShowing(picked, "Episode 3: Night Shift"));
        activity.findViewById(R.id.add_episode_bottom_finish).performClick();
        assertTrue(activity.isFinishing());
        // The stored picks are checked only for containing the episode title.
        assertTrue(SpCache.get("CREATE_PLAY_LIST_EPISODE", "").contains("Episode 3: Night Shift"));
    }

    /**
     * Only the activity's top-level fragments are searched. It returns null when no AllFragment is
     * attached, and the callers then fail with a NullPointerException on getView.
     */
    private static Fragment allTab(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllFragment) {
                return f;
            }
        }
        return null;
    }
}
