/*
 * Holds a cover image's URLs and colors, mapped by Gson from camelCase or snake_case keys. Its
 * main_color setter normalizes values assigned through it, and doAfterDeserialize lets a non-empty
 * v2 color replace main_color. Equality and hashCode depend on base_url alone, so beans whose
 * base_url values are both null are equal.
 */
package com.lormetia.soda.entity

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.utils.DeserializeCallback

import java.io.Serializable

class CoverImgBean : Serializable, DeserializeCallback {
	@SerializedName(value = "baseGuid", alternate = ["base_guid"])
	var base_guid: String? = null

	@SerializedName(value = "middleSizeUrl", alternate = ["middle_size_url"])
	var middle_size_url: String? = null

	@SerializedName(value = "miniSizeUrl", alternate = ["mini_size_url"])
	var mini_size_url: String? = null
	@SerializedName(value = "baseUrl", alternate = ["base_url"])
	var base_url: String? = null
	@SerializedName(value = "mainColor", alternate = ["main_color"])
	var main_color: String? = null
		set(value) {
			var color = value
			// For example, null or "" becomes "#4c4c4c", "ff0000" becomes "#ff0000", and "#ff0000"
			// is kept as it is.
			if (color == null || color.isEmpty()) {
				color = "#4c4c4c"
			} else if (!color.startsWith("#")) {
				color = TextUtils.concat("#", color).toString()

			}
			field = color
		}

	@SerializedName(value = "mainColorV2", alternate = ["main_color_v2"])
	var main_color_v2: String? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CoverImgBean

		if (base_url != other.base_url) return false

		return true
	}

	override fun hashCode(): Int {
		return base_url?.hashCode() ?: 0
	}

	override fun doAfterDeserialize() {
		if(!main_color_v2.isNullOrEmpty()){
			// The copy goes through the setter, so a v2 value of "abc123" is stored as "#abc123",
			// while an empty or null v2 leaves main_color untouched.
			main_color = main_color_v2
		}
	}
}
