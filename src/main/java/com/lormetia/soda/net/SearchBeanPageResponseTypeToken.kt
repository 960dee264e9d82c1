/*
 * Retains ResponseBean<PageBean<ArrayList<SearchBean>>> so Gson parses all three nested generic
 * layers.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.search.SearchBean

class SearchBeanPageResponseTypeToken: TypeToken<ResponseBean<PageBean<ArrayList<SearchBean>>>>()
