/*
 * Names the player's states, from standby through finish or unknown.
 */
package com.lormetia.soda.mediaplayer.utils

//播放状态
enum class PlayStatus(value: Int) {
    STAND(-1),
    PREPARE(0),
    PLAYING(1),
    PAUSED(2),
    STOP(3),
    FINISH(4),
    UNKOWN(5)
}
