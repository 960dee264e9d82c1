package com.lormetia.soda.view.inputlayout

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Implements Serializable; imageBitmap and range, which Java can't serialize (Bitmap, IntRange),
 * are left out when the bean is written.
 */
data class QsLinkBean constructor(
    var url: String? = null,
    var title: String? = null,
    var image: String? = null,
    @Transient var imageBitmap: Bitmap? = null,
    var color: Int = 0,
    var type: Int = 0,
    var id: String? = null,
    @Transient var range: IntRange? = null
) : Serializable
