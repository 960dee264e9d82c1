/*
 * Holds the callback the guide invokes to finish; it stays null until assigned.
 */
package com.lormetia.soda.ui.main

import com.lormetia.soda.base.BaseViewModel

class GuideViewModel : BaseViewModel() {
    var callback: (() -> Unit)? = null
}
