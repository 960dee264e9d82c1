package com.lormetia.soda.liveservice

/**
 * The RTC client role a joiner takes; the value is Agora's client role constant.
 */
enum class RtcRole(val value: Int) {
    // 主播：可以发言
    CLIENT_ROLE_BROADCASTER(1),

    // 观众：只听
    CLIENT_ROLE_AUDIENCE(2)
}
