/*
 * Shared function object that does nothing, for use wherever a () -> Unit callback is needed.
 */
package com.lormetia.soda.ui.play

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
