/*
 * Serializable holder for one system notice's content, title, creation timestamp, jump scheme,
 * image and extra data; every field starts out null or zero.
 */
package com.lormetia.soda.ui.notice

import com.lormetia.soda.entity.CoverImgBean
import com.lormetia.soda.ui.notice.bean.SystemNotificationExtra
import java.io.Serializable

class NoticeSystemBean : Serializable {
    var message_content:String? = null
    var title:String? = null
    var created_at_unixstamp:Long = 0
    var jump_scheme:String? = null
    var image: CoverImgBean? = null
    var systemNotificationExtra: SystemNotificationExtra? = null
}
