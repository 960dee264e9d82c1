/*
 * Serializable set of three room head counts, all required constructor arguments.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class RoomStat(var totalUserCount: Int, var hostsCount: Int, var audienceCount: Int) :
    Serializable
