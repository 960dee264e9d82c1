/*
 * Serializable holder for the episode extra info nested in a banner.
 */
package com.lormetia.soda.ui.main.discover.bean

import java.io.Serializable

class BannerData : Serializable {
    var episode_type_extra_info: EpisodeBannerExtra?=null
}
