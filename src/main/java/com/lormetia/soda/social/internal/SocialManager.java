/*
 * Keeps a static map from platform type to its config. init fills it with the two WeChat entries
 * and copies the WEIXIN_ID manifest meta-data value into both, and getPlatform reads them back.
 */
package com.lormetia.soda.social.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public final class SocialManager {
    /**
     * Only WX and WX_TIMELINE are ever put here, so getPlatform(QQ) returns null.
     */
    private static LinkedHashMap<PlatformType, PlatformBase> platforms = new LinkedHashMap<>();

    public static PlatformBase getPlatform(PlatformType platformType) {
        return platforms.get(platformType);
    }

    public static void init(Context context) {
        // Registering runs first because setWeixinAppId casts the entries it looks up. Calling
        // init again replaces them with fresh objects, whose app id is then set only from
        // meta-data.
        registerPlatforms();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure leaves appInfo null, so init ends with the platforms registered but
            // no app id set.
            e.printStackTrace();
        }
        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                if (!TextUtils.isEmpty(metaData.getString("WEIXIN_ID", ""))) {
                    setWeixinAppId(appInfo.metaData.getString("WEIXIN_ID", ""));
                }
            }
        }
    }

    private static void registerPlatforms() {
        platforms.put(PlatformType.WX, new WxPlatform(PlatformType.WX));
        platforms.put(PlatformType.WX_TIMELINE, new WxPlatform(PlatformType.WX_TIMELINE));
    }

    /**
     * Both WeChat entries share one id; call this only after init has registered them.
     */
    public static void setWeixinAppId(String appId) {
        ((WxPlatform) platforms.get(PlatformType.WX)).appId = appId;
        ((WxPlatform) platforms.get(PlatformType.WX_TIMELINE)).appId = appId;
    }

    public static abstract class PlatformBase {
        public PlatformType platformType;
    }

    public static class WxPlatform extends PlatformBase {
        public String appId;

        public WxPlatform(PlatformType platformType) {
            this.platformType = platformType;
        }
    }
}
