/*
 * Serializable page result; list and posts both use type T.
 */
package com.lormetia.soda.net

import java.io.Serializable

/**
 * Every field has a default: 0, false or null.
 */
open class PageBean<T> : Serializable {
    var last_score: Long = 0
    var has_more = false
    var type = 0
    var list: T? = null
    var posts: T? = null
    var listResponse: ListResponse? = null
    var total: Int = 0
}
