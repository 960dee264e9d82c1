/*
 * Gson type token that resolves to SearchThinkListBean for parsing JSON into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.search.bean.SearchThinkListBean

class SearchThinkListTypeToken: TypeToken<SearchThinkListBean>() {
}
