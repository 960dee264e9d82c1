/*
 * Serializable entry holding an id, name, image value and optional click action.
 */
package com.lormetia.soda.ui.live.setting

import java.io.Serializable

data class RoomMoreSettingBean(var id: Int, var name: String, var image: Int, var click: (() -> Unit)? = null): Serializable
