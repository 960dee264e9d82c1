/*
 * Serializable enum of public screen kinds: unspecified, text or images.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

enum class PublicScreenType:Serializable {
    ROOM_MAIN_SCREEN_TYP_UNSPECIFIED,

    ROOM_MAIN_SCREEN_TYP_TEXT,

    ROOM_MAIN_SCREEN_TYP_IMAGES
}
