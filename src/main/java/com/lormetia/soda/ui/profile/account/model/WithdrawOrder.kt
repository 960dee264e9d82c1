/*
 * Serializable data class for one coin withdrawal order, with its status, creation time, operator,
 * target account and remark.
 */
package com.lormetia.soda.ui.profile.account.model

import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.live.bean.OrderStatus
import java.io.Serializable

/**
 * Every field has a default, so an empty call gives status unspecified and time zero.
 */
data class WithdrawOrder(
        var orderNo: String? = null,
        var withdrawCoinAmount: Int? = null,
        var orderStatus: OrderStatus? = OrderStatus.ORDER_STATUS_UNSPECIFIED,
        var createdAtTimestamp: Long = 0,
        var operator: User? = null,
        var account: AccountBean? = null,
        var remark: String? = null
) : Serializable
