/*
 * Joins room 45001 through RoomDetailViewModel alone, without the activity. The RTM, RTC and room
 * managers are set up first, then loadRoom runs, and its posted join result and the RTC channel
 * join are awaited together. The joined room is then checked in RtcManager, RoomManager and the
 * view model.
 */
package com.lormetia.soda.ui.live.detail;

import static com.lormetia.soda.TestSupport.leaveLiveRoom;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetia.soda.liveservice.RtcManager;
import com.lormetia.soda.liveservice.RtmManager;
import com.lormetia.soda.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Join a live room: the server's join token gets the listener into the room's voice channel, and the room is the joined one until it is left. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailViewModelTest {
    private static final String PHONE = "13800000000";

    @Test
    public void joiningARoomEntersItsVoiceChannel() {
        loginAsCurrentUser(PHONE);

        // as LiveDetailActivity sets up the room services before it loads the room
        RtmManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        RtcManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        RoomManager.INSTANCE.register();
        RoomDetailViewModel viewModel = new RoomDetailViewModel();
        viewModel.loadRoom("45001", false);
        // The join result is posted and the channel joined at different times, so both are polled.
        waitUntil(() -> viewModel.getJoinResult().getValue() != null && RtcManager.INSTANCE.isJoined());
        // A join result of 0 is what the test expects from a successful join.
        assertEquals(Integer.valueOf(0), viewModel.getJoinResult().getValue());
        assertTrue(RtcManager.INSTANCE.isJoined());
        // The RTC channel is named by the room id.
        assertEquals("45001", RtcManager.INSTANCE.getChannelId());
        assertEquals(45001L, RoomManager.INSTANCE.getCurrentRoom().getRoom().getId());
        assertEquals("Night Radio live", viewModel.getJoinRoom().getRoom().getName());

        leaveLiveRoom(); // the room's exit button, waiting for its channels to be left before the next test joins
        assertFalse(RoomManager.INSTANCE.hasJoinedRoom());
    }
}
