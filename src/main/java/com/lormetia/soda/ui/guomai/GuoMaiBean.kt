/*
 * Holds one purchasable item's link, cover, name, summary, price and original price.
 */
package com.lormetia.soda.ui.guomai

import java.io.Serializable

data class GuoMaiBean(
    var buyUrl: String? = null,
    var coverImage: String? = null,
    var name: String?,
    var price: Float = 0f,
    var originalPrice: Float = 0f,
    var summary: String? = null
) : Serializable
