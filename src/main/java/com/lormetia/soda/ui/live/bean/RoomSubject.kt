/*
 * Serializable pair of a numeric id, defaulting to 0, and an optional name; RoomTyp holds a list
 * of these.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class RoomSubject(var id: Long = 0, var name: String? = null) : Serializable
