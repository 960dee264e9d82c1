package com.lormetia.soda.view.bubble

/**
 *  scale 控件放大倍数
 *  mode 模式
 *  offsetY           上或下偏移
 *  offsetX           左或右偏移
 *  pivotY           Y轴偏移
 *  pivotX           X轴偏移
 */
class ViewTransform {
    /**
     * Defaults describe an identity transform: scale 1 and every offset and pivot at zero.
     */
    var scale = 1f
    var mode = 0
    var offsetY = 0f
    var offsetX = 0f
    var pivotY = 0f
    var pivotX = 0f
}
