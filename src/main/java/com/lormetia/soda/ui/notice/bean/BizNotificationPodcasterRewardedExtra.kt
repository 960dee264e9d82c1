/*
 * Notice payload holding only a reward order, null when absent.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.ui.profile.account.model.RewardOrder
import java.io.Serializable

class BizNotificationPodcasterRewardedExtra: NoticeExtra(), Serializable {
    var order: RewardOrder? = null
}
