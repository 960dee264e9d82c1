/*
 * Robolectric tests that drive UserInfoEditActivity through its views as a logged-in user, then
 * read the profile back from the server with SodaApi2.getUserDetail. Each test logs in with its
 * own phone number, builds the activity, types into user_name_et, clicks user_info_edit_save and
 * waits for the activity to finish before checking the stored user. The second test first hands a
 * picked picture back as the result of the activity that the avatar click started. It then makes
 * one save with an empty nickname and waits for a toast before making the save that succeeds.
 */
package com.lormetia.soda.ui.user;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.media.MediaSelector;
import com.example.media.bean.MediaSelectorFile;
import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile: a new nickname saved on the edit screen is stored on the server and the screen closes; a new avatar outlives a refused save. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    /**
     * Phone number only the first test logs in with; the second test passes its own number inline.
     */
    private static final String PHONE = "13700000608";

    @Test
    public void aSavedNicknameIsStoredOnTheServer() {
        // The id is kept so that the profile can be fetched from the server after the activity has
        // closed.
        String userId = login(PHONE).getUser().getUser_id();

        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name_et)).setText("新昵称");
        activity.findViewById(R.id.user_info_edit_save).performClick();
        // If the server were read before the activity is finishing, the save might not have landed
        // yet, so the test waits for finishing first.
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The user is fetched again from the server, so this checks the stored nickname and not
        // the text left in the activity's field.
        assertEquals("新昵称", await(SodaApi2.getUserDetail(userId)).getUser().getNickname());
    }

    @Test
    public void aNewAvatarIsKeptAfterARefusedSave() throws Exception {
        String userId = login("13700000609").getUser().getUser_id();
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // The click starts an activity for result; getNextStartedActivityForResult below takes its
        // intent, so this click must come before the result is delivered.
        activity.findViewById(R.id.user_info_edit_head).performClick();
        File picture = File.createTempFile("avatar", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the empty file;
        // without it Files.copy would throw FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/photos/red.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<MediaSelectorFile> picked = new ArrayList<>();
        picked.add(MediaSelectorFile.checkFileToThis(picture));
        // Answers the intent the avatar click started as though the selector returned RESULT_CODE
        // with the picked files under KEY_RESULT.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, MediaSelector.RESULT_CODE,
                new Intent().putParcelableArrayListExtra(MediaSelector.KEY_RESULT, picked));

        // an empty nickname is refused, then a good one is saved
        EditText name = activity.findViewById(R.id.user_name_et);
        name.setText("");
        activity.findViewById(R.id.user_info_edit_save).performClick();
        // Any toast is taken as the refusal; the same activity object is then used for the second
        // save.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        name.setText("新昵称");
        activity.findViewById(R.id.user_info_edit_save).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Only that some avatar image is stored is checked, not its value.
        assertNotNull(await(SodaApi2.getUserDetail(userId)).getUser().getAvatar_image());
    }
}
