/*
 * Serializable holder for a playlist's detail bean and summary bean, both nullable.
 */
package com.lormetia.soda.ui.playlist

import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import java.io.Serializable

class PlaylistDetailBean : Serializable {
    var playlist_detail: DiscoverBean? = null
    var summary: DiscoverBean? = null
}
