/*
 * Serializable withdrawal order, holding fee, bubble and value amounts with an OrderStatus, an
 * optional operator and a remark.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.ui.live.LiveUser

/**
 * Only operator has a default, so a call that omits it must pass createdAtTimestamp and remark by
 * name.
 */
data class LiveWithdrawOrder(var orderNo: Long,
                             var withdrawFee: Long,
                             var withdrawBubble: Long,
                             var withdrawValue: Long,
                             var withdrawValueBubble: Long,
                             var orderStatus: OrderStatus,
                             /** 经办人 */
                             var operator: LiveUser? = null,
                             var createdAtTimestamp: Long,
                             var remark: String) : java.io.Serializable
