package com.lormetia.soda.view.inputlayout

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Implements Serializable, so a non-null imageBitmap or range must still serialize when the bean
 * is written out.
 */
data class QsLinkBean constructor(
    var url: String? = null,
    var title: String? = null,
    var image: String? = null,
    var imageBitmap: Bitmap? = null,
    var color: Int = 0,
    var type: Int = 0,
    var id: String? = null,
    var range: IntRange? = null
) : Serializable
