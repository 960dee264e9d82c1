/*
 * An event carries a type string and an optional payload container.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable

data class Event(var eventType: String, var container: EventContainer? = null) : Serializable
