/*
 * Serializable holder for a list of events that may be null.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable
import java.util.ArrayList

data class EventWrapper(var events: ArrayList<Event>? = null) : Serializable
