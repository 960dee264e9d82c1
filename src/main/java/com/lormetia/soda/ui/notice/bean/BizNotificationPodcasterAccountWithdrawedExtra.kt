/*
 * Notice payload carrying the withdraw order for a podcaster account withdrawal; null when absent.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import java.io.Serializable

class BizNotificationPodcasterAccountWithdrawedExtra: NoticeExtra(), Serializable {
    var order: WithdrawOrder? = null
}
