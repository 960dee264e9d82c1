/*
 * Field-less notice extra that adds only a distinct NoticeExtra subtype.
 */
package com.lormetia.soda.ui.notice.bean

import java.io.Serializable

class BizNotificationReplyAtedExtra: NoticeExtra(), Serializable {
}
