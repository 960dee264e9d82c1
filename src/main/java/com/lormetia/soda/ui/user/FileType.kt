package com.lormetia.soda.ui.user

/**
 * FileType 文件类型。
 */
enum class FileType(value: Int) {
    /**
     * FILE_TYPE_UNSPECIFIED 默认值
     */
    FILE_TYPE_UNSPECIFIED(0),

    /**
     * FILE_TYPE_AUDIO 音频
     */
    FILE_TYPE_AUDIO(1),

    /**
     * FILE_TYPE_IMAGE 图片
     */
    FILE_TYPE_IMAGE(2),

    /**
     * FILE_TYPE_OPML OPML 文件
     */
    FILE_TYPE_OPML(3)
}
