/*
 * Holds one live recharge order as a serializable value with its order number, fee and bubble
 * amounts, status, timestamps and platform. Every field is mutable and has a default, so an empty
 * instance can be filled in later.
 */
package com.lormetia.soda.ui.profile.account.live

import com.lormetia.soda.ui.live.bean.OrderStatus
import com.lormetia.soda.ui.profile.account.model.Platform
import java.io.Serializable

data class LiveRechargeOrder(
        var orderNo: String? = null,
        var payFee: Long = 0,
        var payBubble: Long = 0,
        var payValueBubble: Long = 0,
        var payValue: Long = 0,
        var orderStatus: OrderStatus? = OrderStatus.ORDER_STATUS_UNSPECIFIED,
        var payConfirmTimestamp: Long = 0,
        var createdAtTimestamp: Long = 0,
        var rechargePlatform: Platform? = Platform.PLATFORM_UNSPECIFIED
):Serializable
