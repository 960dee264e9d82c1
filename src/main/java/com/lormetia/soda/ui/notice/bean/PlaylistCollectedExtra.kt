/*
 * Notice payload for a collected playlist: JSON key collector fills user, with the playlist as a
 * DiscoverBean; both nullable.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import java.io.Serializable

class PlaylistCollectedExtra(
    @SerializedName(value = "collector")
    var user: User? = null,
    var playlist: DiscoverBean? = null
) : NoticeExtra(), Serializable {
}
