/*
 * Wraps an ArrayList of SearchThinkBean entries in a Serializable data class.
 */
package com.lormetia.soda.ui.search.bean

import java.io.Serializable

data class SearchThinkListBean(var list: ArrayList<SearchThinkBean>) : Serializable
