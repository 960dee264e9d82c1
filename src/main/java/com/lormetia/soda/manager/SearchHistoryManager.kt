/*
 * Keeps a most-recent-first list of up to 20 searches in memory and mirrors it as JSON in SpCache
 * under one key. load must run first, because the list stays null until then and every operation
 * on it is skipped. addToHistory logs a click event, moves or inserts the entry at the front,
 * saves the whole list and posts historyChanged.
 */
package com.lormetia.soda.manager

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.search.bean.SearchResultBean
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

object SearchHistoryManager {
    var history: ArrayList<SearchResultBean>? = null
    val historyChanged = MutableLiveData(false)

    fun clear() {
        SpCache.remove("search_history3")
        history?.clear()
    }

    fun load() {
        var historyText = SpCache.get("search_history3", "")
        // Gson returns null for the empty default, so a first launch starts with an empty list.
        history = GsonUtils.getGson().fromJson<ArrayList<SearchResultBean>>(historyText, SearchHistoryTypeToken().type) ?: ArrayList<SearchResultBean>()
    }

    fun addToHistory(keyword: String? = null, episode: Episode? = null, podcast: Podcast? = null, user: User? = null) {
        // Blank or null keywords are dropped before any event is logged.
        if (keyword?.trim().isNullOrEmpty()) {
            return
        }
        var map: MutableMap<String, Any?>
        // The first non-null of episode, podcast and user decides the event fields and the
        // search_type label.
        when {
            episode != null -> {
                map = QsAppLogWrapper.buildEpisodeMap(episode)
                map["search_type"] = if (episode.typ == EpisodeType.TYP_NORMAL) "单集" else "稿件"
            }
            podcast != null -> {
                map = QsAppLogWrapper.buildPodcastMap(podcast)
                map["search_type"] = "节目"
            }
            user != null -> {
                map = QsAppLogWrapper.buildUserMap(user)
                map["search_type"] = "用户"
            }
            else -> {
                map = HashMap()
                map["search_type"] = "自定义"
            }
        }

        QsAppLogWrapper.sendEvent("search_click", map)
        var existIndex = -1
        // Keywords must match exactly; if several match, the last index wins.
        history?.forEachIndexed { index, searchResultBean ->
            if (searchResultBean.keyword == keyword) {
                existIndex = index
            }
        }
        if (existIndex != -1) {
            history?.removeAt(existIndex)
            history?.add(0, SearchResultBean(keyword, episode, podcast, user))
        } else {
            // With 20 entries, index 19, the oldest, is removed before inserting, so the list
            // stays at 20.
            if ((history?.size ?: 0) >= 20) {
                history?.removeAt(19)
            }
            history?.add(0, SearchResultBean(keyword, episode, podcast, user))
        }
        SpCache.put("search_history3", GsonUtils.getGson().toJson(history))
        historyChanged.postValue(true)
    }
}
