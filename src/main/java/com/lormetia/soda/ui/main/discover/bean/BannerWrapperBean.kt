/*
 * Serializable container for a list of banners, which may be null.
 */
package com.lormetia.soda.ui.main.discover.bean

import java.io.Serializable

class BannerWrapperBean : Serializable {
    var banners: ArrayList<Banner>? = null
}
