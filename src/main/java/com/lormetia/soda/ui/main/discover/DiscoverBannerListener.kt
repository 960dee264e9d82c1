/*
 * Receives a list of Banner items so that a screen can display them.
 */
package com.lormetia.soda.ui.main.discover

import com.lormetia.soda.ui.main.discover.bean.Banner

interface DiscoverBannerListener {
    fun showBanners(list : ArrayList<Banner>)
}
