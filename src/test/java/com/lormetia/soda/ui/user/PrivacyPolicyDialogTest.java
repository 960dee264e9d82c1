/*
 * Shows PrivacyPolicyDialog over a plain activity with the app theme, after initialising SpCache
 * and AppContext by hand, then taps agree or reject. The remembered choice is read back from
 * SpCache under USER_PRIVACY_POLICY_DIALOG with a default of true. A true result therefore means
 * that no agreement was stored.
 */
package com.lormetia.soda.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.utils.SpCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy consent that the login screen shows: agreeing closes it for good; refusing keeps it up. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {
    private PrivacyPolicyDialog dialog;

    @Before
    public void setUp() {
        // what MyApplication sets up at start
        SpCache.Companion.init(RuntimeEnvironment.getApplication());
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the dialog is built, so its views inflate with the app's styles.
        activity.setTheme(R.style.AppTheme);
        dialog = new PrivacyPolicyDialog(activity);
        dialog.show();
        // Idling the main looper runs the dialog's show before each test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingClosesItAndIsRemembered() {
        dialog.findViewById(R.id.user_agree).performClick();
        // Checked without idling, so agreeing must dismiss the dialog within the click itself.
        assertFalse(dialog.isShowing());
        assertEquals(false, SpCache.get("USER_PRIVACY_POLICY_DIALOG", true));
    }

    @Test
    public void refusingKeepsItOpen() {
        dialog.findViewById(R.id.user_reject).performClick();
        // Idling runs anything the reject click posted, so a delayed dismiss would show before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(true, SpCache.get("USER_PRIVACY_POLICY_DIALOG", true));
    }
}
