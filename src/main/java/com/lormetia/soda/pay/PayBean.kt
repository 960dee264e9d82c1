/*
 * Serializable order record with identifiers, amount in cents, state, orderStr and signing fields;
 * the @JvmField fields are plain public fields to Java callers.
 */
package com.lormetia.soda.pay

import java.io.Serializable

class PayBean: Serializable {
    var id: String? = null
    var orderNo: Long = 0
    @JvmField
    var noncestr: String? = null
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var prepayid: String? = null
    @JvmField
    var partnerid: String? = null
    @JvmField
    var appid: String? = null
    @JvmField
    var sign: String? = null
    var userId: String? = null
    var state: String? = null
    var feeInCents: Long = 0
    var orderStr: String? = null
}
