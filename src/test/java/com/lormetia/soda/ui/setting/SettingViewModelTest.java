/*
 * Runs logout end to end against the backend that server() starts. A logged-in user is saved, then
 * MainActivity is opened so that the push client id gets bound. Logout is confirmed through the
 * settings dialog, and a cold SplashActivity start must route to login. The backend's store is
 * read directly for the ids bound to the user, so binding and unbinding are checked on the server
 * side rather than in the UI.
 */
package com.lormetia.soda.ui.setting;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.ui.audio.QSAudioManager;
import com.lormetia.soda.ui.login.LoginActivity;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.splash.SplashActivity;
import com.lormetia.soda.utils.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.BackendServer;

/** Log out: the settings' logout unbinds the push client id on the server, and the next start shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewModelTest {
    private static final String PHONE = "13700017001";

    @Test
    public void afterLoggingOutTheNextStartShowsLogin() {
        BackendServer server = server();
        User user = login(PHONE).getUser();
        user.save();
        // Marking the guide as seen keeps the later start from going to the guide screen instead
        // of deciding on the login.
        SpCache.put("IS_GUIDE_2_5", false);
        // the push service gave this install a client id when the app started; Main binds it to the user
        String clientId = SpCache.get("CID", "");
        assertFalse(clientId.isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Binding happens after Main starts, so the server's set of ids for this user is polled
        // until it holds this install's id.
        waitUntil(() -> server.store().clientIds(user.getUser_id()).contains(clientId));
        assertTrue(server.store().clientIds(user.getUser_id()).contains(clientId));

        main.findViewById(R.id.setting_logout).performClick();
        // Logout asks for confirmation, and the confirm button is found in the latest dialog that
        // Robolectric recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> !User.Companion.isLoggedIn());
        // There is no wait here, so the unbind must already be done by the time the local login
        // state reads as logged out.
        assertFalse(server.store().clientIds(user.getUser_id()).contains(clientId));
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // the splash's route is the next intent read.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the activities the logout itself opened
        }

        // a cold start: the splash plays its sound, then routes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued for the get call that follows.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Main's play-queue sync is let finish, so that it is not left pending for the next test
        waitUntil(() -> !QSAudioManager.Companion.getLoadingList());
    }
}
