/*
 * Adds a nullable chats payload of the page's type to the paging bean.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.net.PageBean
import java.io.Serializable

open class ChatPageBean<T> : PageBean<T>(), Serializable {
    var chats: T? = null
}
