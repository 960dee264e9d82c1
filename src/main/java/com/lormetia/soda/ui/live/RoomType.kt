/*
 * Serializable named room type whose optional list nests further room types.
 */
package com.lormetia.soda.ui.live

import java.io.Serializable

data class RoomType(var name:String? =null,var list:ArrayList<RoomType>? = null):Serializable
