/*
 * Notice payload carrying the withdraw order whose audit passed; null when absent.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import java.io.Serializable

class BizNotificationWithdrawOrderAuditPassExtra: NoticeExtra(), Serializable {
    var order: WithdrawOrder? = null
}
