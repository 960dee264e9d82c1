/*
 * Keeps PageBean<ArrayList<SearchBean>> parameterized so Gson builds SearchBean list elements.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.search.SearchBean

class SearchBeanPageTypeToken: TypeToken<PageBean<ArrayList<SearchBean>>>() {
}
