/*
 * Player states, each given an integer code from -1 to 5.
 */
package com.lormetia.soda.mediaplayer

enum class PlayStatus(value: Int) {
    STAND(-1),
    PREPARE(0),
    PLAYING(1),
    PAUSED(2),
    STOP(3),
    FINISH(4),
    UNKOWN(5)
}
