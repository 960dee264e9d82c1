/*
 * Builds SplashActivity under each login state and reads which activity it starts through
 * routeFromSplash. That helper waits for the first started intent and returns it. Before every
 * test, setUp lets the media player accept any source and starts the backend. logIn makes the
 * state logged in by storing a token and saving a user. The IS_GUIDE_2_5 entry in SpCache then
 * decides between the guide and main.
 */
package com.lormetia.soda.ui.splash;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormetia.soda.entity.User;
import com.lormetia.soda.ui.login.LoginActivity;
import com.lormetia.soda.ui.main.GuideActivity;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.utils.SpCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Splash routes a logged-out user to Login (in a task of its own), a logged-in first run to Guide, and otherwise to Main. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        // the splash plays its sound; Robolectric's player needs to be told that any source plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        server();
    }

    /** The unread count polled at start answers 401 logged out; on a phone an error left to the thread ends the process. */
    @Test
    public void aLoggedOutUserGoesToLogin() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught errors on this thread are collected instead of ending the run, so the test can
        // assert afterwards that none occurred.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            Intent login = routeFromSplash();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // login replaces the task, so what opened logged out (a link's screens) is not left under it
            int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking with both bits ignores any other flags on the intent but requires both of
            // these to be set.
            assertEquals(task, login.getFlags() & task);
            // Settling for 500 lets the 401 answer be handled while the collecting handler is
            // still in place.
            settle(500);
        } finally {
            // Restored in finally, so a failed assert does not leave the collecting handler on the
            // thread for later tests.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // An empty list means the 401 was handled without any error reaching the thread.
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void aLoggedInFirstRunGoesToTheGuide() {
        logIn();
        // IS_GUIDE_2_5 is left unset here, which the splash treats as a first run.
        assertEquals(GuideActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserAfterTheGuideGoesToMain() {
        logIn();
        SpCache.put("IS_GUIDE_2_5", false);
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    private static void logIn() {
        // Stores a token and saves a user with id u1: the two pieces of login state that these
        // tests set before routing.
        SpCache.put("token", "token-of-u1");
        User user = new User();
        user.setUser_id("u1");
        user.save();
    }

    /** Splash routes after 800 ms off the main thread; the intent of the activity it started. */
    private static Intent routeFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued, so the get below returns that same intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
