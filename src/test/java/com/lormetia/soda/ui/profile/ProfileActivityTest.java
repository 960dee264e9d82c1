/*
 * Robolectric tests of ProfileActivity. One opens another user's profile by id and checks the
 * name, the header texts, the reward button and where the follow count leads. The other opens
 * one's own profile and long-presses the name to copy it. Both wait on asynchronous loading with
 * waitUntil. shown searches the view tree for a visible view with a given id, because the screen
 * holds two headers and only one of them is showing.
 */
package com.lormetia.soda.ui.profile;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.ui.profile.follow.FollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile: ProfileActivity shows that user's name, their podcasts' episode counts, their playlists tab and the reward button, and the follow count opens their follows; on one's own, a long press on the name copies it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private static final String PHONE = "13700000604";

    @Test
    public void anotherUsersProfileShowsTheirName() {
        login(PHONE);

        // The id extra makes this someone else's profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", "10002");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.profile_name);
        waitUntil(() -> "Night Radio".contentEquals(name.getText()));
        assertEquals("Night Radio", name.getText().toString());

        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> shownTexts(screen).contains("TA的播单"));
        // The failure message prints every shown text, which tells a missing count apart from a
        // differently worded one.
        assertTrue(shownTexts(screen) + "", shownTexts(screen).contains("3期"));
        // an author who can be rewarded shows the reward button to a logged-in listener
        assertTrue(shown(screen, R.id.profile_reward) != null);
        // the count's card is laid out around the count, so a tap on it lands there
        View follows = shown(screen, R.id.profile_follow_layout);
        // A height above zero shows the card was laid out, so the click below reaches it.
        assertTrue(follows.getHeight() > 0);
        follows.performClick();
        // getNextStartedActivity consumes the launch the click made, and the test checks that it
        // is the follow list.
        assertEquals(FollowActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnOnesOwnNameCopiesIt() {
        String me = loginAsCurrentUser(PHONE).getUser_info().getUser_id();
        // as on a new install: the copy is off until one's own profile finds the phone bound
        AppContext.getInstance().setLoggedIn(false);

        // There is no id extra, so the screen shows the signed-in user's own profile.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.profile_name);
        // The long press is retried on each poll, since it copies only once the profile has loaded
        // and found the phone bound; the loop ends when the copy's toast text shows.
        waitUntil(() -> name.length() > 0 && name.performLongClick()
                && ShadowToast.getLatestToast() != null && "用户信息已复制".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the shown name and the user id in this fixed template.
        assertEquals("用户：" + name.getText() + "（ID：" + me + "）", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The view of that id in the header shown (the podcaster's header stands beside the plain one). */
    private static View shown(View view, int id) {
        // A view counts only if it and its parents are visible, which skips the hidden header's
        // view with the same id.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        // The search goes depth-first over the children and returns the first visible match, or
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
