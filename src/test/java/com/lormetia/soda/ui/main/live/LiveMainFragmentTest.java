/*
 * Covers the live tab in two ways. The first test hosts LiveMainFragment alone in a bare
 * AppCompatActivity and marks it visible. It waits for the room adapter to fill, then lays out the
 * list to read the first room's id and subtitle. The second test builds MainActivity for a user
 * logged in by SMS, switches the pager to the live tab and waits on two AppContext flags. It then
 * drains the activities Main started by itself and taps create room, expecting the real-name
 * screen next.
 */
package com.lormetia.soda.ui.main.live;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.live.Room;
import com.lormetia.soda.ui.live.create.RealNameActivity;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live rooms: the live tab lists the rooms that are on air, two a row, with their names; a user with a bound phone goes on to create one. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLiveTabListsTheRoomsOnAir() {
        loginAsCurrentUser("13800000000");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveMainFragment fragment = new LiveMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A pager calls setUserVisibleHint to tell a page it is shown; with no pager here, the
        // test calls it by hand.
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Room room = ((LiveRoomAdapter) list.getAdapter()).getDataList().get(0);
        // The id is turned into a string so it can be compared with the expected text.
        assertEquals("45001", String.valueOf(room.getId()));
        // Until the list is measured and laid out it has no child views, and getChildAt(0) would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("Night Radio live", ((TextView) list.getChildAt(0).findViewById(R.id.subtitleText)).getText().toString());
    }

    /** Logged in by SMS, so the phone is bound: the main screen learns it, and creating a room goes on to the real-name check. */
    @Test
    public void aPhoneBoundUserGoesOnToCreateARoom() {
        login("13700015003").getUser_info().save();
        // Granted before Main is built, so checks for these three permissions pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpage)).setCurrentItem(1); // the live tab
        // the server's answers: the phone is bound, and this new user has no real name yet
        waitUntil(() -> AppContext.getInstance().isInBackground() && !AppContext.getInstance().getFirstLaunch());
        // Finds the LiveMainFragment among Main's fragments; if several match, the last one is
        // kept.
        Fragment live = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            live = f instanceof LiveMainFragment ? f : live;
        }
        // Each call removes one queued intent, so the loop empties the queue. The next intent read
        // is then the one the create-room tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        live.requireView().findViewById(R.id.createRoom).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), next.getComponent().getClassName());
    }
}
