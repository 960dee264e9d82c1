/*
 * Background record whose fields all have defaults, so it can be built without arguments.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class RoomBackgroundBean(var url: String? = null,
                              var name: String = "",
                              var isDynamic: Boolean = false) : Serializable
