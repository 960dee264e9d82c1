/*
 * Serializable holder of two nullable title strings, both starting null.
 */
package com.lormetia.soda.utils.patter

import java.io.Serializable

class UrlFavicon: Serializable {
    var title: String? = null
    var baseTitle: String? = null
}
