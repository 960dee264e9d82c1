/*
 * Holds a system notice's nullable title, content and cover image; unlike the other notice extras,
 * it does not extend NoticeExtra.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.entity.CoverImgBean
import java.io.Serializable

/**
 * 系统通知 bean
 */
class SystemNotificationExtra : Serializable {
    var title: String? = null
    var content: String? = null
    var coverImage: CoverImgBean? = null
}
