/*
 * Holds a timeline's Anchor entries in a serializable, ordered ArrayList.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable
import java.util.ArrayList

data class Timeline(var anchors: ArrayList<Anchor>) : Serializable
