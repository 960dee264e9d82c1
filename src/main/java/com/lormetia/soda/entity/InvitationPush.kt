/*
 * A Serializable data class with one is_new_invite_code flag, false by default.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class InvitationPush(
    var is_new_invite_code: Boolean = false,
) : Serializable
