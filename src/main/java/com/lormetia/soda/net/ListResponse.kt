/*
 * Holds a last score and a has-more flag, defaulting to 0 and false.
 */
package com.lormetia.soda.net

import java.io.Serializable

data class ListResponse(var lastScore:Long = 0,var hasMore:Boolean = false): Serializable
