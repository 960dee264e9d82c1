/*
 * Loads pages of daily recommendations for sharing, with lastScore as the paging cursor. loadData
 * requests a page, and processPageBean attaches a QR code bitmap to each item before delivery.
 * onPageLoadSuccess then updates the cursor and hasMore and passes the list to callback. The
 * loading flag is set before each request and cleared on success or error, but loadData does not
 * check it itself.
 */
package com.lormetia.soda.ui.share.daily

import android.graphics.Color

import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.main.discover.bean.BannerType
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils

class ShareSodaDailyViewModel : BaseViewModel() {
    // Holds the negated server flag, so true means there are no further pages.
    var hasMore = false
    var loading = false
    var lastScore: Long = 0
    var callback: ((ArrayList<DailyRecommendBean>) -> Unit)? = null

    val h5BaseUrl = if (AppContext.debug) "https://beta-h5.app.example/" else "https://h5.app.example/"
    var downloadUrl: String = "https://h5.app.example/download"

    fun loadData(isRefresh: Boolean) {
        loading = true
        if (isRefresh) {
            // A refresh restarts paging from a cursor of 0.
            lastScore = 0
        }
        SodaApi2.getDailyRecommendList(lastScore = lastScore)
            .map { pageBean ->
                processPageBean(pageBean)
            }.subscribe({ pageBean ->
                onPageLoadSuccess(pageBean)
            }, { e ->
                onPageLoadError(e)
            })
    }

    // Points each item's share QR code at its episode page when one is known.
    private fun processPageBean(pageBean: PageBean<ArrayList<DailyRecommendBean>>): PageBean<ArrayList<DailyRecommendBean>> {
        if (pageBean.list != null) {
            pageBean.list?.forEach { dailyRecommendBean ->
                dailyRecommendBean?.let{
                    val isEpisodeBanner = it.banner?.bannerTypeInt == BannerType.TYPE_EPISODE.value
                    if (isEpisodeBanner) {
                        // downloadUrl is a field, so an item with neither an episode banner nor
                        // containers keeps the URL chosen for the previous item, or the initial
                        // download address for the first one.
                        downloadUrl = h5BaseUrl + "episodes/" + (it.banner?.episodeBannerTypeExtra?.episode?.episode_id)
                    } else if (it.containers != null && !it.containers.isNullOrEmpty()) {
                        downloadUrl = h5BaseUrl + "episodes/" + (it.containers?.get(0)?.data?.episode?.episode_id)
                    }
                    it.codeBmp = ImageUtils.createQrCode(
                        downloadUrl,
                        DensityUtils.dpToPx(AppContext.application,50f),
                        DensityUtils.dpToPx(AppContext.application,50f),
                        "UTF-8",
                        "M",
                        "0",
                        Color.BLACK,
                        Color.TRANSPARENT
                    )
                }
            }
        }
        return pageBean
    }

    private fun onPageLoadSuccess(pageBean: PageBean<ArrayList<DailyRecommendBean>>) {
        // The page-level fields are read first; a listResponse, when present, overrides both, and
        // a null lastScore becomes 0.
        hasMore = !pageBean.has_more
        lastScore = pageBean.last_score
        pageBean.listResponse?.let {
            lastScore = it.lastScore ?: 0
            hasMore = !it.hasMore
        }
        // A missing list is delivered as an empty one, so the callback never receives null.
        callback?.invoke(pageBean.list ?: ArrayList())
        loading = false
    }

    private fun onPageLoadError(error: Throwable) {
        // Failures only clear loading; the callback is not invoked and lastScore stays unchanged.
        loading = false
    }
}
