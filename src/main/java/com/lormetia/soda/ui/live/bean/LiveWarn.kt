package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.ui.live.LiveUser

/** 警告消息 */
class LiveWarn : java.io.Serializable {

    /** 警告消息主键ID */
    var id: Long = 0

    /** 通知目标 */
    var targetUser: LiveUser? = null

    /** 通知目标类型 */
    var notificationTargetType: WarnType? = null

    /** 通知方式 */
    var notificationMethodTyp: WarnMethodTyp? = null

    /** 通知内容 */
    var remark: String? = null

    /** 处理人 */
    var admin: LiveUser? = null

    /** 创建时间 */
    var createdAtTimestamp: Long = 0

    /** 更新时间 */
    var updatedAtTimestamp: Long = 0
}
