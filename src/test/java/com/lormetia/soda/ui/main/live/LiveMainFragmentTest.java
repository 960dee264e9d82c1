package com.lormetia.soda.ui.main.live;

import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.ui.live.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse live rooms: the live tab lists the rooms that are on air, two a row, with their names. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainFragmentTest {
    private static final String PHONE = "13800000000";

    @Test
    public void theLiveTabListsTheRoomsOnAir() {
        loginAsCurrentUser(PHONE);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveMainFragment fragment = new LiveMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Room room = ((LiveRoomAdapter) list.getAdapter()).getDataList().get(0);
        assertEquals("45001", String.valueOf(room.getId()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("Night Radio live", ((TextView) list.getChildAt(0).findViewById(R.id.subtitleText)).getText().toString());
    }
}
