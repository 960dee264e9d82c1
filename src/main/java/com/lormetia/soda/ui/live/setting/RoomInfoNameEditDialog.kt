/*
 * Name variant of the room text dialog, saved as the room settings' title.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import com.lormetia.soda.ui.live.Room

/**
 * Bottom sheet that edits the room's name (at most 20 characters).
 */
class RoomInfoNameEditDialog(context: Context) : RoomInfoEditDialog(context, "房间名称", "请输入房间名称", 20) {
    override fun current(room: Room?): String? = room?.name

    override fun save(room: Room, text: String) {
        // The local name changes only in the success callback of the settings update.
        viewSettingModel.updateRoomSettings(room.id.toString(), title = text) {
            room.name = text
        }
    }
}
