/*
 * Notice variant of the room text dialog, saved as the settings' description.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import com.lormetia.soda.ui.live.Room

/**
 * Bottom sheet that edits the room's notice (at most 200 characters).
 */
class RoomInfoNoticeEditDialog(context: Context) : RoomInfoEditDialog(context, "房间公告", "请输入房间公告", 200) {
    override fun current(room: Room?): String? = room?.desc

    override fun save(room: Room, text: String) {
        // The local desc changes only in the success callback of the settings update.
        viewSettingModel.updateRoomSettings(room.id.toString(), description = text) {
            room.desc = text
        }
    }
}
