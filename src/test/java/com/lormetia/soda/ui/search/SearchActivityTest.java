package com.lormetia.soda.ui.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.net.SodaApi2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Search: a submitted keyword shows the server's matching podcasts and episodes on the "all" tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void aSubmittedKeywordShowsMatchingPodcastsAndEpisodes() {
        String host = "127.0.0.1:" + BackendServer.start().port();
        SodaApi2.setApiHosts(host, host);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_et_input);
        input.setText("Night");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        await(() -> allTab(activity) != null && titles(activity, R.id.ll_program).contains("Night Radio")
                && titles(activity, R.id.ll_single).contains("Episode 3: Night Shift"));
        assertTrue(titles(activity, R.id.ll_program).contains("Night Radio"));
        assertTrue(titles(activity, R.id.ll_single).contains("Episode 3: Night Shift"));
    }

    private static Fragment allTab(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllFragment) {
                return f;
            }
        }
        return null;
    }

    /** The podcast and episode titles listed in a section of the "all" tab. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(SearchActivity activity, int sectionId) {
        RecyclerView list = allTab(activity).getView().findViewById(sectionId).findViewById(sectionId == R.id.ll_program ? R.id.recyclerView : R.id.recyclerView2);
        List<String> titles = new ArrayList<>();
        for (SearchBean bean : ((BaseRecyclerAdapter<?, SearchBean>) list.getAdapter()).getItems()) {
            if (bean.getData().getPodcast() != null) {
                titles.add(bean.getData().getPodcast().getTitle());
            }
            if (bean.getData().getEpisode() != null) {
                titles.add(bean.getData().getEpisode().getTitle());
            }
        }
        return titles;
    }

    /** Runs the main looper until the answer from the server has been handled. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
