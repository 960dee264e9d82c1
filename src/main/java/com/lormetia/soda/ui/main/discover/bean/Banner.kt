/*
 * Banner entry parsed from JSON, with derived fields filled in by doAfterDeserialize after
 * parsing. A string bannerType, when present, overrides the numeric home_banner_type, and the
 * episode extras are copied up from home_banner_data.
 */
package com.lormetia.soda.ui.main.discover.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.CoverImgBean
import com.lormetia.soda.utils.DeserializeCallback
import java.io.Serializable

class Banner : Serializable, DeserializeCallback {

    var bannerType: String? = null
    var scheme: String? = null
    var home_banner_data : BannerData? = null
    var image: CoverImgBean?=null
    var iconColor: String? = null
    var iconUrl: String? = null
    var iconTitle: String? = null
    var episodeBannerTypeExtra: EpisodeBannerExtra? = null

    /**
     * This keeps the parsed home_banner_type only when bannerType is null.
     */
    @SerializedName("home_banner_type")
    var bannerTypeInt: Int = 0

    override fun doAfterDeserialize() {
        bannerType?.let {
            bannerTypeInt = BannerType.valueOf(it).value
        }
        home_banner_data?.let {
            episodeBannerTypeExtra = it.episode_type_extra_info
        }
    }
}
