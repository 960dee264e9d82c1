/*
 * Two app-wide Boolean relays that replay their latest value to new subscribers.
 */
package com.lormetia.soda.manager

import com.jakewharton.rxrelay3.BehaviorRelay

object BooleanRelays {
    val isDebugMode: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val booleanRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()
}
