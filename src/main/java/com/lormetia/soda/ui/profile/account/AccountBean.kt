/*
 * Holds one account history entry: time, optional title, signed amount.
 */
package com.lormetia.soda.ui.profile.account

import java.io.Serializable

data class AccountBean(
    var time: Long,
    var title: String? = null,
    var amount: Float
):Serializable
