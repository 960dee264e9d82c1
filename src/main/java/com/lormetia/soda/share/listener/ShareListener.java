/*
 * SocialShare.share reports an unsupported type through onError here; any other outcome comes from
 * the platform.
 */
package com.lormetia.soda.share.listener;

import com.lormetia.soda.social.internal.PlatformType;

/**
 * Result of a share sent to a social platform.
 */
public interface ShareListener {
    void onSuccess(PlatformType platformType);

    void onError(PlatformType platformType, String errMsg);

    void onCancel(PlatformType platformType);
}
