/*
 * Screen contract for showing, appending or emptying a paged list and toggling its refresh and
 * load-more controls.
 */
package com.lormetia.soda.base

interface PageListView <T>: MvpView {

    fun showList(list: List<T>?)

    fun showEmpty()

    fun appendList(list: List<T>?)

    fun hideLoading()

    fun setRefreshEnabled(enable: Boolean)

    fun setLoadMoreEnabled(enable: Boolean)

}
