/*
 * Holds one nullable Reply inside a serializable wrapper object.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable

data class ReplyWrapper(var reply: Reply? = null) : Serializable
