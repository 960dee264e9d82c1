/*
 * Serializable enum of song kinds, with an UNSPECIFIED value as the first constant.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

enum class SongType : Serializable {
    SONG_TYPE_UNSPECIFIED,
    SONG_TYPE_SONG_TYPE_COMPOSITE,
    SONG_TYPE_ACCOMPANY,
    SONG_TYPE_ONLY_ORIGINAL,
    SONG_TYPE_COMPOSITE_MV,
    SONG_TYPE_ONLY_MV,
}
