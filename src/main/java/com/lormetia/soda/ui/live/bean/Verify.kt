/*
 * Serializable wrapper for a single required pass or fail flag.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable

data class Verify(var pass: Boolean) : Serializable
