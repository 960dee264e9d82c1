/*
 * Contract for an object that supplies an optional view to share.
 */
package com.lormetia.soda.ui.share

import android.view.View

interface ShareViewProvider {
    fun getShareView(): View?
}
