/*
 * Starts ShareEpisodeActivity the way the app does, through its companion start called from a
 * plain caller activity. The test then builds the activity from the intent that start recorded. It
 * reads the card's title once the episode is bound, taps the WeChat target in the share list, and
 * takes the answer from the latest toast through toastText.
 */
package com.lormetia.soda.ui.share.episode;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.Episode;
import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing an episode as a card: the card shows the episode, and sharing it to WeChat without the WeChat app says it is not installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareEpisodeActivityTest {
    @Test
    public void theCardShowsTheEpisodeAndWeChatAnswersNotInstalled() {
        server();
        Episode episode = await(SodaApi2.getEpisodeDetail("30002"));
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the screen is built, so any check for them
        // during the flow passes.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareEpisodeActivity.Companion.start(caller, episode);
        // The intent is recorded on the caller's shadow rather than launched. Building from it
        // keeps every extra that start put in.
        Intent started = shadowOf(caller).getNextStartedActivity();
        ShareEpisodeActivity activity = Robolectric.buildActivity(ShareEpisodeActivity.class, started).setup().get();

        TextView title = activity.findViewById(R.id.episode_detail_title);
        // The title may be filled after setup, so the wait is for the exact episode title.
        waitUntil(() -> title != null && episode.getTitle().equals(title.getText().toString()));
        assertEquals(episode.getTitle(), title.getText().toString());

        RecyclerView targets = activity.findViewById(R.id.recyclerView);
        targets.scrollToPosition(1); // each target is as wide as the list
        // findViewHolderForAdapterPosition returns null until position 1 has been laid out after
        // the scroll.
        waitUntil(() -> targets.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is confirmed by its label before it is tapped, so the tap goes to the WeChat
        // target.
        assertEquals("微信", ((TextView) targets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_text)).getText().toString());
        targets.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Taken from the app's resources, so the check follows whatever text wx_uninstall holds.
        String notInstalled = activity.getString(R.string.wx_uninstall);
        waitUntil(() -> notInstalled.equals(toastText()));
        assertEquals(notInstalled, toastText());
    }

    /** The app's toasts show their text in their own view. */
    private static String toastText() {
        // Returns null while no toast has been shown, so the wait keeps polling instead of
        // throwing.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
