package com.lormetia.soda.manager

import com.jakewharton.rxrelay3.b_2

/**
 * Shared boolean relays used as process-wide flags.
 */
object BooleanRelays {
    val isDebugMode: b_2<Boolean> = b_2.b()
    val booleanRelay: b_2<Boolean> = b_2.b()
}
