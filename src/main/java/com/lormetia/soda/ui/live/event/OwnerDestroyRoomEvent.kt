package com.lormetia.soda.ui.live.event

import java.io.Serializable

/**
 * Destroying room
 */
class OwnerDestroyRoomEvent : RtmBaseEvent(), Serializable
