/*
 * Holds a nullable code, defaulting to 0, and a nullable message.
 */
package com.lormetia.soda.net

data class Reason(
    var Code: Int? = 0,
    var Message: String? = null,
)
