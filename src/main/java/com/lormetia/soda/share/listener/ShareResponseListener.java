/*
 * Unlike ShareListener, success delivers a SubscribeMessageResp whose openId, scene and templateId
 * the caller can read; error and cancel carry only the type and message.
 */
package com.lormetia.soda.share.listener;

import com.lormetia.soda.share.response.SubscribeMessageResp;
import com.lormetia.soda.social.internal.PlatformType;

/**
 * Result of a WeChat one-time subscribe message request.
 */
public interface ShareResponseListener {
    void onResponse(PlatformType platformType, SubscribeMessageResp response);

    void onError(PlatformType platformType, String errMsg);

    void onCancel(PlatformType platformType);
}
