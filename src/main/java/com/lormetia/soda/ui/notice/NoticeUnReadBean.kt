/*
 * Serializable holder for a single unread total count.
 */
package com.lormetia.soda.ui.notice

import java.io.Serializable

class NoticeUnReadBean(var total:Int):Serializable {
}
