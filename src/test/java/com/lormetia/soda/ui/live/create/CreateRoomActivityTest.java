/*
 * Drives room creation from start to finish against the test server. The real-name screen is
 * filled and submitted, and the Intent it starts is replayed into a CreateRoomActivity. There a
 * room type is tapped and a name entered, and the Intent that activity starts is checked as the
 * way into LiveDetailActivity. The room id carried by that Intent is then fetched through SodaApi2
 * to confirm the name and owner the server stored. Robolectric only records started Intents, so
 * each next activity is built by hand from the captured one.
 */
package com.lormetia.soda.ui.live.create;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.leaveLiveRoom;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.JoinRoom;
import com.lormetia.soda.ui.live.LiveDetailActivity;
import com.lormetia.soda.ui.live.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create a room: the real-name check passed, the named room of the picked type is created on the server and opened. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {
    private static final String PHONE = "13800000000";

    /**
     * Runs after the test, pass or fail, so the room entered at the end is left before the next
     * test starts.
     */
    @After
    public void leave() {
        leaveLiveRoom();
    }

    @Test
    public void aVerifiedUserCreatesANamedRoomAndEntersIt() {
        loginAsCurrentUser(PHONE);

        // setup() takes the activity through create, start and resume, so its views exist and
        // their click listeners are set before the fields are filled.
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        ((EditText) realName.findViewById(R.id.realName)).setText("张三");
        ((EditText) realName.findViewById(R.id.realId)).setText("11010519491231002X");
        realName.findViewById(R.id.realNameNext).performClick();
        // The check is answered asynchronously, so the test polls for an Intent; peek leaves it
        // queued so the next line can take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateRoomActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured Intent, so CreateRoomActivity gets whatever extras the real-name
        // step put in it.
        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class, next).setup().get();
        RecyclerView types = create.findViewById(R.id.tagList);
        // The types come from the server, so the adapter must fill before the list is laid out.
        waitUntil(() -> types.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView has no child views and getChildAt(0)
        // below would be null.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 600);
        assertFalse(create.findViewById(R.id.createRoom).isEnabled()); // no type picked yet
        types.getChildAt(0).performClick(); // "Talk", its first subject picked with it and shown as the room's theme
        // Gives the pick's follow-up work time to update the theme text before the screen's texts
        // are read.
        settle(400);
        assertTrue(shownTexts(create.getWindow().getDecorView()) + "", shownTexts(create.getWindow().getDecorView()).contains("Podcasts｜"));
        ((EditText) create.findViewById(R.id.createRoomName)).setText("Morning show");
        create.findViewById(R.id.createRoom).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), room.getComponent().getClassName());
        // The id extra is the key used to read the created room back from the server below.
        String id = room.getStringExtra("id");
        assertNotNull(id);
        Room created = await(SodaApi2.getRoomDetail(id));
        assertEquals("Morning show", created.getName());
        // String.valueOf makes the comparison hold whatever numeric type getUser_id returns.
        assertEquals("10001", String.valueOf(created.getOwner().getUser().getUser_id()));
        assertNotNull(((JoinRoom) room.getSerializableExtra("room")).getRtcToken());
    }
}
