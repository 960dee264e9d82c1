/*
 * Notice payload carrying the withdraw order whose audit was rejected; null when absent.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import java.io.Serializable

class BizNotificationWithdrawOrderAuditRejectedExtra: NoticeExtra(), Serializable {
    var order: WithdrawOrder? = null
}
