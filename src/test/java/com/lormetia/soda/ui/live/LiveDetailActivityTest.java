package com.lormetia.soda.ui.live;

import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.RoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Join a live room on its screen: the room's name shows and the listener is in the room with its seats shown. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    private static final String PHONE = "13800000000";

    @After
    public void leave() {
        RoomManager.INSTANCE.leaveRoom();
    }

    @Test
    public void openingARoomJoinsItAndShowsIt() {
        loginAsCurrentUser(PHONE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "45001");
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.room_name);
        waitUntil(() -> "Night Radio live".equals(name.getText().toString()) && RoomManager.INSTANCE.hasJoinedRoom());
        assertEquals("Night Radio live", name.getText().toString());
        assertEquals("ID 45001", ((TextView) activity.findViewById(R.id.room_id_text)).getText().toString());
        assertTrue(RoomManager.INSTANCE.hasJoinedRoom());
        assertEquals(45001L, RoomManager.INSTANCE.getCurrentRoom().getRoom().getId());
        RecyclerView seats = activity.findViewById(R.id.mic_recycler_view);
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 1200);
        assertEquals(7, seats.getChildCount());
    }
}
