/*
 * Opens NoticeActivity for a logged-in user and polls its list until a follower's name and the
 * system notice title are both shown. It then taps the system-notice row and builds
 * NoticeSystemActivity from the intent the tap started, which must show the notice text. shows
 * walks the view tree looking for a TextView with exactly the given text.
 */
package com.lormetia.soda.ui.notice;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.soda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notifications: the notice list shows the user's notices from the server, a new fan's follow, and the top system notice above them, which opens the system notices with their text. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private static final String PHONE = "13800000000";

    @Test
    public void theNoticeListShowsWhoFollowedMeAndTheSystemNotice() {
        login(PHONE);

        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> shows(list, "Night Radio") && shows(list, "Welcome to Soda"));

        assertTrue(shows(list, "Night Radio"));
        assertTrue(shows(list, "Welcome to Soda"));

        activity.findViewById(R.id.notice_system_layout).performClick();
        // The intent the tap started is passed as it is, so its extras reach the system-notice
        // screen.
        NoticeSystemActivity system = Robolectric.buildActivity(NoticeSystemActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View notices = system.findViewById(R.id.recycler_view);
        waitUntil(() -> shows(notices, "Your daily picks are ready."));
        assertTrue(shows(notices, "Your daily picks are ready."));
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. A match
        // counts only if isShown, which needs the view and all its ancestors visible; a hidden
        // match still lets the search go on through its siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
