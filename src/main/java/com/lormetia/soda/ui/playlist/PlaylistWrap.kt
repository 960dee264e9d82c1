/*
 * Serializable wrapper that holds one optional PlaylistDetailBean as detail.
 */
package com.lormetia.soda.ui.playlist

import java.io.Serializable

class PlaylistWrap : Serializable {
    var detail: PlaylistDetailBean? = null
}
