/*
 * Logs in against BackendServer and opens ProfileActivity for another user's id. It then waits for
 * the profile fragment to show that user's nickname, opens the report menu, and taps its first
 * entry. The assertions read the process-wide BlockListManager and the visibility of the
 * fragment's tab layout. The block list outlives the test, so tearDown removes the id again.
 */
package com.lormetia.soda.base;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.main.my.ProfileFragment;
import com.lormetia.soda.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Report or block: blocking a user from their profile's menu hides their content tabs and lists them as blocked. */
@RunWith(RobolectricTestRunner.class)
public class ReportMorePopupTest {
    private static final String PHONE = "13700000605";

    @After
    public void tearDown() {
        // the block list lives for the run (this JVM)
        BlockListManager.INSTANCE.getBlockedIds().remove("10002");
    }

    @Test
    public void blockingAUserHidesTheirTabs() {
        login(PHONE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", "10002");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profile_fragment_layout);
        // The nickname arrives asynchronously from the server, so waiting for it makes sure the
        // profile has loaded before the menu acts on it.
        waitUntil(() -> "Night Radio".contentEquals(fragment.getNicknameView().getText()));
        // The menu is opened by clicking headerFrame, and the popup's content view is read only
        // after that click.
        fragment.getBinding().headerFrame.performClick();
        View block = fragment.getReportPop().getContentView().findViewById(R.id.first_text);
        assertEquals(View.VISIBLE, block.getVisibility());
        block.performClick();
        // Idling the main looper runs what the block tap posted before the block list and the tab
        // visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BlockListManager.INSTANCE.getBlockList().contains("10002"));
        assertEquals(View.GONE, fragment.getBinding().tabLayout.getVisibility());
    }
}
