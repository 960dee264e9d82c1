/*
 * Notice payload pairing a rewarded contribution episode with its reward order; either stays null
 * when absent.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import java.io.Serializable

class BizNotificationContributionRewardedExtra: NoticeExtra(), Serializable {
    var rewardedContribution: Episode? = null
    var order: RewardOrder? = null

}
