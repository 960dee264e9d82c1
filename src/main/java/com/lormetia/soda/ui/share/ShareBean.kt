/*
 * Serializable holder for one share target or payload: label, platform, text, links, image and
 * audio. The companion gives integer codes 1 to 8 named after share targets, and 0 for BITMAP,
 * which equals the default type.
 */
package com.lormetia.soda.ui.share

import android.graphics.Bitmap
import com.lormetia.soda.social.internal.PlatformType
import java.io.Serializable

data class ShareBean(
    var id: Int = 0,
    var label: String? = null,
    var pType: PlatformType? = null,
    var type: Int = 0,
    var desc: String? = null,
    var webPageUrl: String? = null,
    var imageUri: String? = null,
    var bitmap: Bitmap? = null,
    var title: String? = null,
    var audioUrl: String? = null
):Serializable{
    companion object{
        const val WX = 1
        const val WX_MOMENTS = 2
        const val WEI_BO = 3
        const val QQ = 4
        const val COPY_LINK = 5
        const val MORE = 6
        const val BROWSER_OPEN = 7
        const val FLOMO = 8
        const val BITMAP = 0
    }
}
