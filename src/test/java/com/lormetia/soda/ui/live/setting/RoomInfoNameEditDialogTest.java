/*
 * Tests the owner's room-settings dialogs inside a running LiveDetailActivity, each test starting
 * from a fresh room that openOwnRoom creates through SodaApi2. The dialogs are opened by invoking
 * callbacks held in RoomDetailSettingViewModel, which is the activity's own instance because it
 * comes from a ViewModelProvider on that activity. The newest dialog is then taken with
 * ShadowDialog.getLatestDialog. Where possible, results are checked both in what the room screen
 * shows or holds and in the room read back from the server. That read is polled with waitUntil
 * because saves finish asynchronously.
 */
package com.lormetia.soda.ui.live.setting;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.leaveLiveRoom;
import static com.lormetia.soda.TestSupport.loginAsCurrentUser;
import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.media.MediaSelector;
import com.example.media.bean.MediaSelectorFile;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.live.JoinRoom;
import com.lormetia.soda.ui.live.LiveDetailActivity;
import com.lormetia.soda.ui.live.Room;
import com.lormetia.soda.ui.live.bean.PublicScreenType;
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean;
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Room settings in the room: the tag row shows its choices, the owner's new name is saved on the server, and so are the background picked in 房间背景 and the
 * text of 玩法公屏's 文字公屏, which the room shows and shows again when it is reopened, or the picture picked for its 图片公屏, uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoNameEditDialogTest {
    private static final String PHONE = "13800000000";
    /**
     * Set by openOwnRoom; it stays null if a test fails before the room is built, which the
     * teardown checks.
     */
    private ActivityController<LiveDetailActivity> room;

    @After
    public void leave() {
        // 文字公屏's keyboard watcher hears the room's layouts; left open, the room laid out after its test ends finds no application
        if (room != null) {
            // Walks the activity through pause and stop before destroy, the order Android's
            // lifecycle runs them.
            room.pause().stop().destroy();
        }
        // Runs even when room is null, as when a test failed before openOwnRoom finished.
        leaveLiveRoom();
    }

    @Test
    public void theOwnersNewRoomNameIsSaved() {
        LiveDetailActivity activity = openOwnRoom();
        String id = roomId(activity);
        // the more menu's "房间设置", then its name row
        new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class).getSaveCallback().invoke();
        // The callback's dialog is the newest one; clicking the name row then opens a second
        // dialog, which becomes the latest in its turn.
        Dialog settings = ShadowDialog.getLatestDialog();
        // The starting name is the one openOwnRoom created the room with.
        assertEquals("Old name", ((TextView) settings.findViewById(R.id.roomNameText)).getText().toString());
        settings.findViewById(R.id.roomNameLayout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.roomNotice)).setText("New name");
        edit.findViewById(R.id.roomSaveButton).performClick();

        // Taken before the save; the wait below reads this same object, so it only passes if the
        // save updates its name in place.
        Room shown = new ViewModelProvider(activity).get(RoomDetailViewModel.class).getJoinRoom().getRoom();
        waitUntil(() -> "New name".equals(shown.getName())); // set once the server saved it
        // A fresh server read confirms the save reached the server, not only the local Room.
        assertEquals("New name", await(SodaApi2.getRoomDetail(id)).getName());
    }

    @Test
    public void theTagRowShowsItsChoices() {
        LiveDetailActivity activity = openOwnRoom();
        // the more menu's "房间设置", then its 房间标签 row
        new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class).getSaveCallback().invoke();
        // The tag row opens another dialog, which is the latest one read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.roomTabLayout).performClick();
        settle(100);
        View tags = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shownTexts(tags) + "", shownTexts(tags).containsAll(Arrays.asList("高中生", "上班族", "70后", "00后")));
    }

    @Test
    public void theOwnersPickedBackgroundIsSavedAndShownPicked() {
        LiveDetailActivity activity = openOwnRoom();
        // the more menu's "房间背景": the room's backgrounds, the second one tapped
        new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class).getUpdateCallback().invoke();
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        // Laid out at a fixed size so the RecyclerView creates and binds a view for each tile; two
        // children means both backgrounds are shown.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1200);
        assertEquals(2, tiles.getChildCount());
        tiles.getChildAt(1).performClick();
        // Laid out again after the tap so the rows are rebound with the new selection.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1200);
        // coverImage marks the picked tile: hidden on the first, shown on the second.
        assertEquals(View.INVISIBLE, tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coverImage).getVisibility());
        assertEquals(View.VISIBLE, tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coverImage).getVisibility());
        // The expected URL is entry 1 of the app's roomBackgroundUrls array, matching tile index 1
        // tapped above.
        String picked = activity.getResources().getStringArray(R.array.roomBackgroundUrls)[1];
        // Polled because the save is sent asynchronously; the server's first background URL must
        // become the picked one.
        waitUntil(() -> picked.equals(await(SodaApi2.getRoomDetail(roomId(activity))).getBackgroundImgUrls().get(0)));
        assertEquals(picked, await(SodaApi2.getRoomDetail(roomId(activity))).getBackgroundImgUrls().get(0));
    }

    @Test
    public void theOwnersTextPublicScreenIsSavedShownInTheRoomAndAgainInItsEditor() {
        LiveDetailActivity activity = openOwnRoom();
        RoomDetailSettingViewModel settings = new ViewModelProvider(activity).get(RoomDetailSettingViewModel.class);
        // 玩法公屏's 文字公屏
        settings.getCancelCallback().invoke();
        // The text public-screen editor is the latest dialog once the cancel callback has run.
        Dialog words = ShadowDialog.getLatestDialog();
        ((EditText) words.findViewById(R.id.roomNotice)).setText("今晚聊聊新一期");
        words.findViewById(R.id.roomSaveButton).performClick();
        // the room loaded again once saved shows it
        waitUntil(() -> shownTexts(activity.getWindow().getDecorView()).contains("今晚聊聊新一期"));
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("今晚聊聊新一期"));

        // Opening the editor a second time checks that the saved text is loaded back into its
        // field.
        settings.getCancelCallback().invoke();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("今晚聊聊新一期", ((EditText) again.findViewById(R.id.roomNotice)).getText().toString());
    }

    @Test
    public void aPicturePickedForThePublicScreenIsUploadedAndSaved() throws Exception {
        LiveDetailActivity activity = openOwnRoom();
        // 玩法公屏's 图片公屏 opens the picker; it answers with a picture
        new RoomDetailPublicScreenSettingDialog(activity).findViewById(R.id.firstOptionGroup).performClick();
        // The picker is started for a result, and its Intent is needed to deliver the answer to
        // it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The stub picture is copied to a temporary file so the picked file exists on disk.
        File picture = File.createTempFile("screen", ".png");
        Files.copy(Paths.get("stubs/photos/red.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<MediaSelectorFile> picked = new ArrayList<>();
        picked.add(MediaSelectorFile.checkFileToThis(picture));
        // Delivers the picker's answer as if one picture were chosen, with MediaSelector's result
        // code and list key.
        shadowOf(activity).receiveResult(picker, MediaSelector.RESULT_CODE, new Intent().putParcelableArrayListExtra(MediaSelector.KEY_RESULT, picked));

        Dialog editor = ShadowDialog.getLatestDialog();
        // Lets the editor's pager bind before its item count is read; one page is expected for the
        // one picture.
        settle(100);
        assertEquals(1, ((ViewPager2) editor.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        editor.findViewById(R.id.roomSaveButton).performClick();
        // Polled until the server's room has a main screen, since the upload and save run
        // asynchronously.
        waitUntil(() -> await(SodaApi2.getRoomDetail(roomId(activity))).getRoomMainScreen() != null);
        RoomPublicScreenBean saved = await(SodaApi2.getRoomDetail(roomId(activity))).getRoomMainScreen();
        // The saved screen must be of the images type, with one background URL for the single
        // uploaded picture.
        assertEquals(PublicScreenType.ROOM_MAIN_SCREEN_TYP_IMAGES, saved.getRoomMainScreenTyp());
        assertEquals(1, saved.getBgUrls().size());
    }

    /** A verified user creates a room and is in it, its owner. */
    private LiveDetailActivity openOwnRoom() {
        // Each test logs in and creates its own room, so no test sees a room another test changed.
        loginAsCurrentUser(PHONE);
        // The identity is verified before createRoom is called, giving the verified user the
        // method's doc describes.
        await(SodaApi2.verifyIdentity("张三", "11010519491231002X"));
        // The numeric arguments and the background text are fixed values passed straight to the
        // server; only the name is checked by the tests.
        JoinRoom joined = await(SodaApi2.createRoom("Old name", " ", 1L, 11L, 111L, "bg"));
        // The Intent carries the room id as a string and the JoinRoom result, the two extras
        // CreateRoomActivityTest finds on the Intent that opens a created room.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                .putExtra("id", String.valueOf(joined.getRoom().getId())).putExtra("room", joined);
        // The controller is stored in the field within the same expression so the teardown can
        // destroy this activity.
        LiveDetailActivity activity = (room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup()).get();
        // Returns only once RoomManager reports the room joined, so the tests act on a room the
        // client is in.
        waitUntil(RoomManager.INSTANCE::hasJoinedRoom);
        return activity;
    }

    private static String roomId(LiveDetailActivity activity) {
        // Reads the id back from the launching Intent, where openOwnRoom put it.
        return activity.getIntent().getStringExtra("id");
    }
}
