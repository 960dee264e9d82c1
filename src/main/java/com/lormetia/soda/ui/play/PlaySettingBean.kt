/*
 * Serializable per-podcast playback setting: a boolean flag and a speed.
 */
package com.lormetia.soda.ui.play

import java.io.Serializable

data class PlaySettingBean(
    var podcast_id: String,
    var enabel: Boolean = false,
    var speed: Float? = 0f
) : Serializable
