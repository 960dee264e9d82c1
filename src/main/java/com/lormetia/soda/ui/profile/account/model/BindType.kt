/*
 * Three plain constants with no number; only their names and ordinals tell them apart.
 */
package com.lormetia.soda.ui.profile.account.model

/** 已绑定的账号类型 */
enum class BindType {
    BIND_TYPE_PHONE,
    BIND_TYPE_WEIXIN,
    BIND_TYPE_ALIPAY;
}
