/*
 * Sends one search_suggest_click event per tap. search_type is null when the bean has no container
 * or no search type, and the other values pass through as the bean holds them.
 */
package com.lormetia.soda.manager

import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * Reports which search suggestion was tapped, with the query it was suggested for.
 */
object SearchThinkManager {
    fun onThinkItemClick(bean: SearchThinkBean) {
        QsAppLogWrapper.sendEvent(
            "search_suggest_click", mapOf(
                "raw_query" to bean.rawQuery,
                "suggest_query" to bean.suggestQuery,
                "metrics_id" to bean.metricsId,
                "search_type" to bean.searchContainer?.searchType?.value
            )
        )
    }
}
