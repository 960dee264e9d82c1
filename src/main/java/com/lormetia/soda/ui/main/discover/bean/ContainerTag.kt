/*
 * Serializable label paired with a numeric style type; equality compares both.
 */
package com.lormetia.soda.ui.main.discover.bean

import java.io.Serializable

data class ContainerTag(var label: String, var style_type: Int) : Serializable
