/*
 * A serializable recommendation entry that pairs an id and item type with optional trace data.
 */
package com.lormetia.soda.entity

import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import java.io.Serializable

class RecommendItem(
    var id: Long = 0,
    var recommendItemType: RecommendItemType? = null, var baseTrace: TraceBean? = null
) :
    Serializable
