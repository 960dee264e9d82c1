package com.lormetia.soda.ui.profile;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lormetia.soda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's profile: ProfileActivity shows that user's name from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private static final String PHONE = "13700000604";

    @Test
    public void anotherUsersProfileShowsTheirName() {
        login(PHONE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", "10002");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.profile_name);
        waitUntil(() -> "Night Radio".contentEquals(name.getText()));
        assertEquals("Night Radio", name.getText().toString());
    }
}
