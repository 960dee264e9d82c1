/*
 * Holds two string-keyed maps of item details, one for episodes and one for podcasts.
 */
package com.lormetia.soda.ui.guomai

import java.io.Serializable

data class GuoMaiWrapper(
    var episodes: HashMap<String, GuoMaiBean>? = null,
    var podcasts: HashMap<String, GuoMaiBean>? = null
) : Serializable
