/*
 * Checks WeChat authorization where the WeChat app is absent. SocialShare.getInstance().authorize
 * is called with a listener that writes the callback it received into a one-element array. The
 * main looper is then drained, so the latest toast must carry the not-installed text while the
 * array stays null, which shows that no success, error or cancel callback ran.
 */
package com.lormetia.soda.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lormetia.soda.share.listener.AuthListener;
import com.lormetia.soda.share.model.AuthResponse;
import com.lormetia.soda.social.internal.PlatformType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat login goes through the real WeChat SDK: without the WeChat app it says so and authorizes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {
    @Test
    public void weChatLoginWithoutTheWeChatAppSaysItIsNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals; its slot stays null unless one of the callbacks writes to it.
        String[] outcome = new String[1];
        SocialShare.getInstance().authorize(activity, PlatformType.WX, new AuthListener() {
            @Override
            public void onSuccess(PlatformType type, AuthResponse response) {
                outcome[0] = "success";
            }

            @Override
            public void onError(PlatformType type, String error) {
                outcome[0] = "error " + error;
            }

            @Override
            public void onCancel(PlatformType type) {
                outcome[0] = "cancel";
            }
        });
        // Runs everything queued on the main looper, so a toast or callback that authorize posted
        // has happened before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is read from the toast's own view, cast to TextView, rather than through
        // ShadowToast's text accessor.
        assertEquals("你还没有安装微信客户端，请安装之后再进入", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(outcome[0]);
    }
}
