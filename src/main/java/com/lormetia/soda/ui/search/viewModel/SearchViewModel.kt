/*
 * Backs the search screen by fetching suggestions, search results, hot keywords and a category
 * list from SodaApi2, and by colouring keyword matches in titles. Suggestion and search responses
 * are filtered to a fixed set of search-type values and then passed to the searchThink callback;
 * the category list goes to searchClassifyList. Both callbacks are lateinit, so the screen must
 * assign them before the matching load call gets a response. Suggestion and search requests share
 * searchDisposable, so only the most recent of them stays subscribed. Both also record
 * lastKeyword, which highlightWithLastKeyword reads later.
 */
package com.lormetia.soda.ui.search.viewModel

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.HotKeyword
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.classify.ClassifyTitleBean
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.SearchDataBean
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.bean.SearchThinkListBean
import com.lormetia.soda.ui.search.bean.SearchType

import io.reactivex.rxjava3.disposables.Disposable

class SearchViewModel : BaseViewModel() {
    var currentThinkBean: SearchThinkBean? = null
    /**
     * Each new suggestion or search subscription disposes the previous one, so a slower earlier
     * response cannot call searchThink after a newer one.
     */
    var searchDisposable: Disposable? = null

    var loading = false
    var searchMode: Int = 0
    var finished = false
    /**
     * loadSearchResults does nothing while this is null or empty; otherwise it is passed unchanged
     * to the search API.
     */
    var filter: String? = null
    var searchType: SearchType = SearchType.SEARCH_TYPE_UNSPECIFIED
    var episodes = ArrayList<Episode>()

    /**
     * Set before any request is made, and before the filter check, so highlighting follows the
     * latest typed keyword even when the request is skipped or still pending.
     */
    private var lastKeyword: String? = null
    val keywordLiveData = MutableLiveData<String>()
    val spanCallback: ((Rect, String) -> Unit)? = null

    var dismissAction: (() -> Unit)? = null
    var visibilityListener: ((Boolean) -> Unit)? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException on the first
     * onNext.
     */
    lateinit var searchThink: (ArrayList<SearchThinkBean>) -> Unit
    lateinit var searchClassifyList: (ArrayList<ClassifyTitleBean>) -> Unit

    fun loadThinkSuggestions(keyword: String) {
        // In this mode no request is made and lastKeyword keeps its previous value.
        if (searchMode == 2) return

        lastKeyword = keyword
        SodaApi2.instance.getSearchThinkList(keyword).subscribe(object : BaseViewModelObserver<SearchThinkListBean>(this, false, false) {
            override fun onNext(t: SearchThinkListBean) {
                val itemList = t.list?.filter {
                    // Null items and items with no type are dropped, because null is not in the
                    // array.
                    it?.searchContainer?.searchType?.value in arrayOf(1, 2, 4, 255)
                }
                // A null list becomes an empty one, so the callback always gets a list.
                searchThink.invoke(ArrayList(itemList ?: listOf()))

            }
            override fun onSubscribe(d: Disposable) {
                searchDisposable?.dispose()
                searchDisposable = d
                super.onSubscribe(d)
            }
        })
    }

     fun loadSearchResults(keyword: String) {
        lastKeyword = keyword
         if (filter.isNullOrEmpty()) return
        // At most five results are requested per keyword.
        SodaApi2.instance.search(keyword, limit = 5, filter = filter)
            .subscribe(object : BaseViewModelObserver<PageBean<ArrayList<SearchBean>>>(this, false, false) {
                override fun onNext(t: PageBean<ArrayList<SearchBean>>) {
                    val searchBeans = t.list?.filter {
                        it?.searchType?.value in arrayOf(1, 2, 4, 255)
                    }
                    val list = arrayListOf<SearchThinkBean>()
                    searchBeans?.let {
                        for (searchBean in it) {
                            val thinkBean = SearchThinkBean(
                                searchContainer = searchBean
                            )
                            list.add(thinkBean)
                        }
                    }

                    // A blank-type entry holding the raw keyword is always added last. For
                    // example, three matching results give four items, and no matches still give
                    // one.
                    val blankThinkBean = SearchThinkBean(
                        searchContainer =
                        SearchBean(
                            SearchType.SEARCH_TYPE_BLANK,
                            SearchDataBean(blank = keyword)
                        )
                    )
                    list.add(blankThinkBean)
                    searchThink.invoke(list)
                }

                override fun onSubscribe(d: Disposable) {
                    searchDisposable?.dispose()
                    searchDisposable = d
                    super.onSubscribe(d)
                }
            })
    }

    fun loadHotKeyword(callback: ((HotKeyword?) -> Unit)?) {
        val observable = SodaApi2.instance.getHotKeywords()
        // If getHotKeywords returns null, the callback is never called. Errors give it null. This
        // subscription is not tracked in searchDisposable.
        observable?.subscribe({
            callback?.invoke(it)
        }, {
            callback?.invoke(null)
        })
    }

    fun loadClassifyList() {
        SodaApi2.instance.getClassifyList(limit = 10).subscribe(object :
            BaseViewModelObserver<PageBean<ArrayList<ClassifyTitleBean>>>(this, false, false) {
            override fun onNext(t: PageBean<ArrayList<ClassifyTitleBean>>) {
                t.list?.let {
                    searchClassifyList.invoke(it)
                } ?: run {
                    searchClassifyList.invoke(arrayListOf())
                }
            }

            override fun onError(e: Throwable) {
                // Also sends an empty list so the UI can reset after a failure.
                super.onError(e)
                searchClassifyList.invoke(arrayListOf())
            }
        })
    }

    fun highlightWithLiveKeyword(context: Context, title: String?): SpannableString {
        // A null title gives an empty SpannableString. It stays unstyled when the title or keyword
        // is null or empty.
        val spannableString = SpannableString(title ?: "")
        keywordLiveData.value
            ?.takeIf { !title.isNullOrEmpty() && it.isNotEmpty() }
            ?.let {
                highlightKeyword(context, title!!, spannableString, it)
            }
        return spannableString
    }

    fun highlightWithLastKeyword(context: Context, title: String?): SpannableString {
        val spannableString = SpannableString(title ?: "")
        // Works like highlightWithLiveKeyword, but uses the keyword from the last load call
        // instead of the LiveData value.
        lastKeyword
            ?.takeIf { !title.isNullOrEmpty() && it.isNotEmpty() }
            ?.let {
                highlightKeyword(context, title!!, spannableString, it)
            }
        return spannableString
    }


    // 用于高亮搜索关键字
    fun highlightKeyword(
        context: Context,
        content: String,
        result: SpannableString,
        keyward: String,
        startIndex: Int = 0
    ): SpannableString {
        // Each call searches only from startIndex onward and recurses past the match. For content
        // "abcab" and keyword "ab", the first call spans [0,2) and recurses from 2. That call
        // finds "ab" at offset 1 of "cab", spans [3,5) and recurses from 5. There the substring is
        // empty and the call returns. Matches are case-sensitive and do not overlap.
        val newContext = content.substring(startIndex)
        if (newContext.isEmpty()) return result
        // A new span object is made for each match, because setting an already attached span again
        // would move it rather than add a second one.
        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.c_main))
        val keywardIndex = newContext.indexOf(keyward)
        // Converts the match end from an offset within the substring to an index within the full
        // content.
        val keywardLastIndex = keywardIndex + keyward.length + startIndex
        if (keywardIndex != -1 && keywardLastIndex <= content.length) {
            result.setSpan(
                colorSpan,
                keywardIndex + startIndex,
                keywardLastIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 递归调用来处理后续关键字
            return highlightKeyword(
                context,
                content,
                result,
                keyward,
                keywardLastIndex
            )
        }
        return result
    }

    companion object
}
