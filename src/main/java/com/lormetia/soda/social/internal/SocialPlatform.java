/*
 * Contract for a social platform: init takes the SocialManager config once, then login and share
 * report outcomes through the given listeners.
 */
package com.lormetia.soda.social.internal;

import android.content.Context;

import com.lormetia.soda.share.listener.AuthListener;
import com.lormetia.soda.share.listener.ShareListener;
import com.lormetia.soda.share.model.BaseShareModel;

public interface SocialPlatform {
    void init(Context context, SocialManager.PlatformBase config);

    void login(Context context, AuthListener listener);

    void share(Context context, BaseShareModel shareModel, ShareListener listener);
}
