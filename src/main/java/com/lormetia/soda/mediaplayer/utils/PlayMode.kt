/*
 * Names the four playback orders the player can be set to.
 */
package com.lormetia.soda.mediaplayer.utils

//播放模式：顺序，随机，单曲循环，循环播放，
enum class PlayMode(value: Int) {
    linear(0),
    radom(1),
    loop_single(2),
    loop_linear(3)
}
