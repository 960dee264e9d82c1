/*
 * Serializable holder that SodaApi2.getBoundTypes fills with Gson; the list stays null until set.
 */
package com.lormetia.soda.entity

import com.lormetia.soda.ui.profile.account.model.BindType
import java.io.Serializable

/**
 * The ways the user's account is bound (phone, WeChat, Alipay), as the binds answer lists them.
 */
class BoundTypes : Serializable {
    var boundTypes: ArrayList<BindType>? = null
}
