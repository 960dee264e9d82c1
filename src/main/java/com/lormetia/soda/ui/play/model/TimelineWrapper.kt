/*
 * Wraps one non-null Timeline in a serializable object.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable

data class TimelineWrapper(var timeline: Timeline) : Serializable
