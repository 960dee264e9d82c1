/*
 * Serializable holder for the scheme forwarded by a "jump" push message.
 */
package com.lormetia.soda.push

import java.io.Serializable

data class PushSchemeBean(
    var scheme:String? = null
):Serializable
