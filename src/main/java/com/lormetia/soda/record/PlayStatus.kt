package com.lormetia.soda.record

/**
 * Description: 播放状态
 */
enum class PlayStatus(status: Int) {
    STAND(0),//原始状态
    PLAYING(1),//播放状态
    PAUSED(2),//暂停
    STOP(3);
}
