/*
 * Serializable category title record read by Gson; the icon URL is taken from either the iconUrl
 * or the icon_url key.
 */
package com.lormetia.soda.ui.classify

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.BaseStatBean
import java.io.Serializable

data class ClassifyTitleBean(
    var name: String? = null,
    var id: String? = null,
    @SerializedName(value = "iconUrl", alternate = ["icon_url"])
    var icon_url: String? = null,
    var sortScore: String? = null,
    var stat: BaseStatBean? = null
) : Serializable
