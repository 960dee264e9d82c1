/*
 * Names the share targets; SocialManager keys its platform map by them.
 */
package com.lormetia.soda.social.internal;

public enum PlatformType {
    WX,
    WX_TIMELINE,
    QQ
}
