/*
 * Captures ArrayList<SearchResultBean> as a runtime type so Gson can deserialize the stored
 * history.
 */
package com.lormetia.soda.manager

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.search.bean.SearchResultBean

class SearchHistoryTypeToken: TypeToken<ArrayList<SearchResultBean>>() {
}
