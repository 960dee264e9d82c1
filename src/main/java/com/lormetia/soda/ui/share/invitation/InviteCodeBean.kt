/*
 * Holds one invite code as serializable data; every field has a default, so the class can be built
 * with no arguments.
 */
package com.lormetia.soda.ui.share.invitation

import com.lormetia.soda.entity.User
import java.io.Serializable

data class InviteCodeBean(
    var id: Long = 0,
    var code_value: String? = null,
    var code_users: List<User>? = null,
    var code_use_total: Int = 0,
    var remain: Int = 0,
    var max_uses: Int = 0,
    var owners: List<User>? = null,
    var code_type: Int = 0
) : Serializable
