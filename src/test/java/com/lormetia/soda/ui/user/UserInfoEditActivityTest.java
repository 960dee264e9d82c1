package com.lormetia.soda.ui.user;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit my profile: a new nickname saved on the edit screen is stored on the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    private static final String PHONE = "13700000608";

    @Test
    public void aSavedNicknameIsStoredOnTheServer() {
        String userId = login(PHONE).getUser().getUser_id();

        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name_et)).setText("新昵称");
        activity.findViewById(R.id.user_info_edit_save).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("新昵称", await(SodaApi2.getUserDetail(userId)).getUser().getNickname());
    }
}
