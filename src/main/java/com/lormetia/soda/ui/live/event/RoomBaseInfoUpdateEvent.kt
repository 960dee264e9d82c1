package com.lormetia.soda.ui.live.event

import java.io.Serializable

/*
    房间基本信息变化
 */
class RoomBaseInfoUpdateEvent : RtmBaseEvent(), Serializable
