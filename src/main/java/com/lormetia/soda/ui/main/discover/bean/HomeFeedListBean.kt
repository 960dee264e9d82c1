/*
 * Wraps the home feed as a nullable list of discover containers.
 */
package com.lormetia.soda.ui.main.discover.bean

import java.io.Serializable

data class HomeFeedListBean(
    var recommendContainers: ArrayList<DiscoverListBean>?
):Serializable
