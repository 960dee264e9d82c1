/*
 * Forwards every intent WeChat delivers to SocialShare, both at creation and to an instance
 * already running, then finishes right away, so the screen never stays up.
 */
package com.lormetia.soda.share.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormetia.soda.share.SocialShare;

/**
 * WeChat opens this screen (as wxapi.WXEntryActivity) with the result of a login or share; the
 * result goes to the platform that asked, and the screen closes at once.
 */
public class WxEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialShare.getInstance().handleWxIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newest intent instead of the one the activity was created
        // with.
        setIntent(intent);
        SocialShare.getInstance().handleWxIntent(intent);
        finish();
    }
}
