/*
 * Serializable enum of live-room user roles, each declared with an integer code.
 */
package com.lormetia.soda.ui.live

import java.io.Serializable

enum class UserRole(value: Int) : Serializable {

    USER_LIVE_ROLE_UNSPECIFIED(0),

    USER_LIVE_ROLE_NORMAL_USER(1),

    USER_LIVE_ROLE_SUPER_ADMINISTER(10),
}
