/*
 * Serializable envelope pairing a notice with its id, numeric type, creation timestamp and jump
 * scheme.
 */
package com.lormetia.soda.ui.notice

import java.io.Serializable

class  NoticeWrapper : Serializable {
    var id:Long = 0
    var data:Notice? = null
    var notification_type: Int = 0
    var created_at_timestamp: Long = 0
    var jump_scheme:String? = null
}
