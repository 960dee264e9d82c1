package com.lormetia.soda.ui.live.music

import java.io.Serializable

/**
 * @ClassName LiveMusic
 * @Description 实体类 - LiveMusic
 */
data class LiveMusic(var id: Long? = 0L,
                     var playUrl: String? = null,
                     var lyricUrl: String? = null,
                     var name: String? = null,
                     var singer: String? = null,
                     var posterUrl: String? = null,
                     var duration: Long = 0L) :
        Serializable {
}
