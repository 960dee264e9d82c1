/*
 * Robolectric test of following a fan back from FansActivity. It logs in as two users in turn to
 * learn their ids, and has the second follow the first through SodaApi2. It then logs back in as
 * the first user and opens that user's fans page. The row's follow button is tapped, its label is
 * polled until it changes, and the server's follow list for the first user is scanned for the fan.
 */
package com.lormetia.soda.ui.profile;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow a user: a fan listed on my fans page is followed back with the row's button, and the server lists the follow. */
@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    @Test
    public void followingAFanBackListsThemInMyFollows() {
        // Each login switches the signed-in user, so the follow made after the second login is
        // made as the fan.
        String me = login("13700000022").getUser().getUser_id();
        String fan = login("13700000021").getUser().getUser_id();
        await(SodaApi2.followUser(me, true));
        // Logging back in makes the fans page and the follow-back tap act as me.
        login("13700000022");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("id", me);
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows appear only once the fans list has loaded.
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("用户0021", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        TextView button = row.findViewById(R.id.follow_button);
        assertEquals("关注", button.getText().toString());

        button.performClick();
        // The row is looked up again on each poll, since the adapter may rebind it after the tap.
        waitUntil(() -> "已关注".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText()));

        assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.follow_button)).getText().toString());
        boolean listed = false;
        for (User u : await(SodaApi2.getUserFollows(me, 20, 0L)).getList()) {
            // The |= keeps the flag true once any listed user is the fan.
            listed |= fan.equals(u.getUser_id());
        }
        assertTrue(listed);
    }
}
