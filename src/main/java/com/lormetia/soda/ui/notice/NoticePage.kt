/*
 * Notice page result: after deserialization, a non-null notifications payload is copied into the
 * base list, while the pinned system notice stays separate.
 */
package com.lormetia.soda.ui.notice

import com.lormetia.soda.net.PageBean
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

class NoticePage<T> : PageBean<T>(), Serializable, DeserializeCallback {
    var notifications: T? = null
    var topSysNotification: Notice? = null
    override fun doAfterDeserialize() {
        notifications?.let { list = it }
    }
}
