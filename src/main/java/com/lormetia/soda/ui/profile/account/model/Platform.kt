/*
 * Plain constants without numbers; PLATFORM_UNSPECIFIED comes first, so its ordinal is 0.
 */
package com.lormetia.soda.ui.profile.account.model

/** 充值平台 */
enum class Platform {
    PLATFORM_UNSPECIFIED,
    PLATFORM_ALIPAY,
    PLATFORM_WEIXIN;
}
