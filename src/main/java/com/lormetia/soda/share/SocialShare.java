/*
 * Sends login and share requests to one platform object per type, which is created and initialized
 * on first use and then cached in the singleton. Each lookup through getPlatform also records a
 * WeChat platform as pendingWeChat, so handleWxIntent, called from WxEntryActivity, can route
 * WeChat's reply back to it. A null or unsupported type reaches the listener's onError instead of
 * a platform call.
 */
package com.lormetia.soda.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormetia.soda.share.listener.AuthListener;
import com.lormetia.soda.share.listener.ShareListener;
import com.lormetia.soda.share.model.BaseShareModel;
import com.lormetia.soda.social.internal.PlatformType;
import com.lormetia.soda.social.internal.SocialManager;
import com.lormetia.soda.social.internal.SocialPlatform;
import com.lormetia.soda.social.internal.qq.QqShare;
import com.lormetia.soda.social.internal.wechat.WeChatPlatform;

import java.util.HashMap;

/**
 * Entry point for login and share on a social platform: picks the platform for the type, inits it
 * once and hands the request over. WeChat answers later through WxEntryActivity.
 */
public class SocialShare {
    private static SocialShare instance;
    /**
     * Holds one platform per type; getPlatform creates it once and every later request of that
     * type reuses it.
     */
    private final HashMap<PlatformType, SocialPlatform> platforms = new HashMap<>();
    /** The WeChat platform that sent the latest request; its response goes back to it. */
    private WeChatPlatform pendingWeChat;

    private SocialShare() {
    }

    /**
     * Synchronized so two first calls can't build two instances.
     */
    public static synchronized SocialShare getInstance() {
        if (instance == null) instance = new SocialShare();
        return instance;
    }

    public void authorize(Activity activity, PlatformType platformType, AuthListener listener) {
        SocialPlatform platform = getPlatform(activity, platformType);
        if (platform == null) {
            listener.onError(platformType, platformType + " is not supported");
            return;
        }
        platform.login(activity, listener);
    }

    public void share(Context context, PlatformType platformType, BaseShareModel shareModel, ShareListener listener) {
        SocialPlatform platform = getPlatform(context, platformType);
        if (platform == null) {
            listener.onError(platformType, platformType + " is not supported");
            return;
        }
        platform.share(context, shareModel, listener);
    }

    /** Called by the WeChat entry activity with the intent WeChat sent back. */
    public void handleWxIntent(Intent intent) {
        WeChatPlatform platform = pendingWeChat;
        // When no WeChat request was made yet, or its api was never set, the intent is dropped.
        if (platform != null && platform.api != null) platform.api.handleIntent(intent, platform.eventHandler);
    }

    private SocialPlatform getPlatform(Context context, PlatformType platformType) {
        // A null result here makes authorize and share report onError with the not-supported
        // message.
        if (platformType == null) return null;
        SocialPlatform platform = platforms.get(platformType);
        if (platform == null) {
            // Only QQ gets its own class; every other type falls through to WeChatPlatform.
            if (platformType == PlatformType.QQ) {
                platform = new QqShare();
            } else {
                // SocialManager is initialized the first time a non-QQ type finds no platform
                // config.
                if (SocialManager.getPlatform(platformType) == null) SocialManager.init(context);
                platform = new WeChatPlatform();
            }
            platform.init(context, SocialManager.getPlatform(platformType));
            platforms.put(platformType, platform);
        }
        // This also runs on cache hits, so the latest WeChat request decides where the next reply
        // goes.
        if (platform instanceof WeChatPlatform) pendingWeChat = (WeChatPlatform) platform;
        return platform;
    }
}
