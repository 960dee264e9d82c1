/*
 * Callback pair reporting when a scroll begins and when it stops.
 */
package com.lormetia.soda.ui.main.discover.adapter

interface ScrollStateListener {
    fun onScrollStarted()
    fun onScrollStopped()
}
