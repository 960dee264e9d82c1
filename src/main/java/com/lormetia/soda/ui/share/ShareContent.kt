/*
 * Contract for a view that shows a share bean and renders a shareable bitmap.
 */
package com.lormetia.soda.ui.share

import android.graphics.Bitmap

interface ShareContent {
    fun showShare(bean: ShareBean)
    fun getShareBitmap(): Bitmap
}
