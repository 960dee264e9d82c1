package com.lormetia.soda.ui.live;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Join a live room on its screen: the room's name shows, the listener is in the room with its seats shown, and a chat sent shows in the room. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    private static final String PHONE = "13800000000";

    @After
    public void leave() {
        RoomManager.INSTANCE.leaveRoom();
    }

    @Test
    public void openingARoomJoinsItAndShowsIt() {
        login(PHONE);
        User user = new User();
        user.setUser_id("10001");
        user.save();
        AppContext.getInstance().setSource("10001"); // as the splash does for a logged-in user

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

        // the server tells the room's RTM channel of the chat; the room shows it
        ((EditText) activity.findViewById(R.id.chat_input)).setText("晚上好");
        activity.findViewById(R.id.send_btn).performClick();
        RecyclerView chats = activity.findViewById(R.id.chat_recycler_view);
        waitUntil(() -> showsChat(chats, "Soda Tester: 晚上好"));
        assertTrue(showsChat(chats, "Soda Tester: 晚上好"));
    }

    private static boolean showsChat(RecyclerView chats, String text) {
        chats.measure(0, 0);
        chats.layout(0, 0, 1080, 1200);
        for (int i = 0; i < chats.getChildCount(); i++) {
            if (text.equals(((TextView) chats.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
