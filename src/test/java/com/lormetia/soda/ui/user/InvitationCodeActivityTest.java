/*
 * Uses two logins against the backend. The first user reads one of its own invite codes, then a
 * second login becomes the invitee, whose user is stored under user_temp for the activity to read.
 * Typing the code into InputCodeLayout is all the input needed. The test then checks that Main
 * starts, that the user ends up under the user key and that user_temp is emptied.
 */
package com.lormetia.soda.ui.user;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.lormetia.soda.R;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.main.MainActivity;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invitation code: a new user types another user's four-character code, it is bound and Main opens with the user saved. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    @Test
    public void typingAValidCodeBindsItAndOpensMain() {
        login("13800000000");
        // The code is read while the first user is logged in, so it belongs to a different user
        // than the one who types it.
        String code = await(SodaApi2.getInviteCodeList()).getInvite_code_list().get(0).getCode_value();
        UserInfo invitee = login("13700000007");
        SpCache.put("user_temp", new Gson().toJson(invitee.getUser()));

        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        ((InputCodeLayout) activity.findViewById(R.id.input_code_layout)).setText(code);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved user is checked only for containing the invitee's id.
        assertTrue(SpCache.get("user", "").contains(invitee.getUser().getUser_id()));
        assertEquals("", SpCache.get("user_temp", ""));
    }
}
