/*
 * SocialShare.authorize calls onError itself, with a not-supported message, when no platform
 * serves the type; otherwise the platform reports.
 */
package com.lormetia.soda.share.listener;

import com.lormetia.soda.share.model.AuthResponse;
import com.lormetia.soda.social.internal.PlatformType;

/**
 * Result of a login (authorization) asked of a social platform.
 */
public interface AuthListener {
    void onSuccess(PlatformType platformType, AuthResponse authResponse);

    void onError(PlatformType platformType, String errMsg);

    void onCancel(PlatformType platformType);
}
