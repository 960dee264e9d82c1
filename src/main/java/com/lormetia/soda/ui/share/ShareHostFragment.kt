/*
 * Contract for a host that exposes its fragment and accepts a position.
 */
package com.lormetia.soda.ui.share

import androidx.fragment.app.Fragment

interface ShareHostFragment {
    fun getFragment(): Fragment
    fun setPosition(position: Int)
}
