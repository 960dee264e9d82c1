/*
 * Open, empty Serializable base that most notice payload classes extend.
 */
package com.lormetia.soda.ui.notice.bean

import java.io.Serializable

open class NoticeExtra: Serializable {
}
