/*
 * Pairs a Long position named second with an untyped stats list, serializable.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable
import java.util.ArrayList

data class Anchor(var second: Long, var stats: ArrayList<*>) : Serializable
