/*
 * Groups a song summary with lyric and play URLs, each nullable and initially null.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.ui.live.music.LiveMusic
import java.io.Serializable

class LiveMusicSummary: Serializable {
    var songSummary: LiveMusic? = null
    var lyricUrl: String? = null
    var playUrl: String? = null
}
