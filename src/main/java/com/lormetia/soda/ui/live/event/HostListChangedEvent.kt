/*
 * Marker event with no fields beyond the base event's.
 */
package com.lormetia.soda.ui.live.event

import java.io.Serializable

class HostListChangedEvent : RtmBaseEvent(), Serializable
