/*
 * Preserves PageBean<ArrayList<SearchBean>> at runtime so list entries deserialize as SearchBean.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.search.SearchBean

class SearchBeanPageTypeToken2: TypeToken<PageBean<ArrayList<SearchBean>>>() {
}
