package com.lormetia.soda.record

/**
 * Description: 录制状态
 */
enum class RecorderStatus(status: Int) {
    STAND(0),//原始状态
    PLAYING(1),//播放状态
    PAUSED(2),//暂停
    STOP(3);
}
