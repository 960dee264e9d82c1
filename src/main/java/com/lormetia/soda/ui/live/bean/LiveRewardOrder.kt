package com.lormetia.soda.ui.live.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.LiveUser

/** 礼物打赏结算单 */
data class LiveRewardOrder(
    /** 结算单号 */
    @SerializedName(value = "orderNo", alternate = ["order_no"])
    var orderNo: Long = 0,
    /** 结算单实际手续费 */
    @SerializedName(value = "payFee", alternate = ["pay_fee"])
    var payFee: Long = 0,
    /** 结算单紫水晶价值 */
    @SerializedName(value = "payValue", alternate = ["pay_value"])
    var payValue: Long = 0,
    /** 结算单记账泡泡变化 */
    @SerializedName(value = "payBubble", alternate = ["pay_bubble"])
    var payBubble: Long = 0,
    /** 结算单泡泡紫晶价值 */
    @SerializedName(value = "payValueBubble", alternate = ["pay_value_bubble"])
    var payValueBubble: Long = 0,
    /** 结算单状态 */
    @SerializedName(value = "orderStatus", alternate = ["order_status"])
    var orderStatus: OrderStatus = OrderStatus.ORDER_STATUS_UNSPECIFIED,
    /** 打赏礼物 */
    @SerializedName(value = "rewardGoods", alternate = ["reward_goods"])
    var rewardGoods: Goods? = null,
    /** 受赠用户 */
    @SerializedName(value = "rewardedUser", alternate = ["rewarded_user"])
    var rewardedUser: LiveUser? = null,
    /** 打赏用户 */
    @SerializedName(value = "rewardUser", alternate = ["reward_user"])
    var rewardUser: LiveUser? = null,
    /** 支付确认时间戳(若已支付) */
    @SerializedName(value = "payConfirmTimestamp", alternate = ["pay_confirm_timestamp"])
    var payConfirmTimestamp: Long = 0,
    /** 创建时间戳 */
    @SerializedName(value = "createdAtTimestamp", alternate = ["created_at_timestamp"])
    var createdAtTimestamp: Long = 0,
    /** 礼物数量 */
    var goodsCount: Int = 1,
) : java.io.Serializable {
}
