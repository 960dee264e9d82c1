/*
 * Serializable record of one reward order, linking the rewarding and rewarded users with coin
 * amount, fee, status and creation and pay-confirmation timestamps.
 */
package com.lormetia.soda.ui.profile.account.model

import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.live.bean.OrderStatus
import java.io.Serializable

/**
 * With no arguments you get a podcast-type reward whose status is unspecified and whose timestamps
 * are zero.
 */
class RewardOrder(
        var orderNo: String? = null,
        var payFee: Long? = null,
        var coinAmount: Int? = null,
        var orderStatus: OrderStatus? = OrderStatus.ORDER_STATUS_UNSPECIFIED,
        var payConfirmTimestamp: Long = 0L,
        var createAtTimestamp: Long = 0L,
        var rewardedUser: User? = null,
        var rewardUser: User? = null,
        var rewardPodcastSummary: Podcast? = null,
        var rewardType: RewardType = RewardType.REWARD_TYPE_PODCAST
) : Serializable
