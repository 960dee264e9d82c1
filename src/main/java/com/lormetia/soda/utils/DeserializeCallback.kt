/*
 * One hook with no arguments or result; any work it does changes the object itself.
 */
package com.lormetia.soda.utils

/**
 * A bean that finishes itself once Gson has filled its fields; DeserializeActionFactory calls it.
 */
interface DeserializeCallback {
    fun doAfterDeserialize()
}
