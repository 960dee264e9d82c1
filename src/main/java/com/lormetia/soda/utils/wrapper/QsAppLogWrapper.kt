package com.lormetia.soda.utils.wrapper

import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import android.content.Context
import android.util.Log
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.search.bean.SearchType
import com.lormetia.soda.ui.share.ShareBean

/**
 * 埋点上报封装（事件与页面浏览）。
 *
 * Stands between the screens and the analytics SDK. Nothing is reported before [initialize],
 * which runs once the user has accepted the privacy policy. Events and page views are written to
 * the log under [TAG].
 */
object QsAppLogWrapper {
    private const val TAG = "QsAppLog"

    @Volatile
    private var initialized = false

    val instance: QsAppLogWrapper
        get() = this

    @JvmName("obtainInstance")
    fun getInstance(): QsAppLogWrapper = this

    /**
     * Turns reporting on. Later calls do nothing.
     */
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        Log.d(TAG, "initialize: ${context.packageName}")
    }

    fun init(context: Context) = initialize(context)

    /**
     * Ties later events to the signed-in user; null unties them.
     */
    fun setUserId(userId: String?) {
        if (!initialized) return
        Log.d(TAG, "user id: $userId")
    }

    /**
     * Reports [event] with its parameters; a null or empty map sends the event alone.
     */
    fun sendEvent(event: String, params: Map<String, Any?>? = null) {
        if (!initialized) return
        Log.d(TAG, "event: $event ${params.orEmpty()}")
    }

    fun onEvent(event: String, params: Map<String, Any?>? = null) = sendEvent(event, params)

    fun event(event: String, params: Map<String, Any?>? = null) = sendEvent(event, params)

    fun logEvent(event: String, params: Map<String, Any?>? = null) = sendEvent(event, params)

    fun onEventClick(event: String, params: Map<String, Any?>? = null) = sendEvent(event, params)

    /** Reports [event] about [podcast]: its id and title on top of [params]. */
    fun onEventPodcast(event: String, podcast: Podcast, params: Map<String, Any?>? = null) {
        val all = LinkedHashMap<String, Any?>()
        params?.let { all.putAll(it) }
        all["podcast_id"] = podcast.podcast_id
        all["podcast_name"] = podcast.title
        sendEvent(event, all)
    }

    /**
     * Reports [event] about an episode: its id, title and podcast on top of [params].
     */
    fun onEventEpisode(event: String, episode: Episode?, params: Map<String, Any?>? = null) {
        val all = LinkedHashMap<String, Any?>()
        all["episode_id"] = episode?.episode_id
        all["episode_title"] = episode?.title
        all["podcast_id"] = episode?.podcast_summary?.podcast_id
        params?.let { all.putAll(it) }
        sendEvent(event, all)
    }

    /**
     * Reports a page view as the "page_view" event, with the page name under "page_name" on top
     * of [params]. An empty name is still reported.
     */
    fun onPageView(page: String, params: Map<String, Any?>? = null) {
        val all = LinkedHashMap<String, Any?>()
        params?.let { all.putAll(it) }
        all["page_name"] = page
        sendEvent("page_view", all)
    }

    fun trackPageView(page: String) = onPageView(page)

    fun trackPage(page: String) = onPageView(page)

    fun track(event: String, params: Map<String, Any?>? = null) = sendEvent(event, params)

    fun logPageShow(page: String) = onPageView(page)

    fun logPageView(page: String) = onPageView(page)

    fun onPageStart(page: String) = onPageView(page)

    fun onPageResume(page: String) = onPageView(page)

    fun addPageView(page: String, params: Map<String, Any?>? = null) = onPageView(page, params)


    /**
     * The parameters that describe an episode in an event: its id, title and podcast.
     */
    fun buildEpisodeMap(episode: Episode?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["episode_id"] = episode?.episode_id
        map["episode_title"] = episode?.title
        map["podcast_id"] = episode?.podcast_summary?.podcast_id
        return map
    }

    /**
     * The parameters that describe a playlist in an event: its id and title.
     */
    fun buildPlaylistMap(playlist: DiscoverBean?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["playlist_id"] = playlist?.id
        map["playlist_title"] = playlist?.title
        return map
    }

    /**
     * Parameters of a share: how it is shared ("图片" or "链接"), from which scene, and to which
     * platform (the share item's label and type). A null item leaves the platform out.
     */
    fun buildShareMap(shareType: String, scene: String, bean: ShareBean?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["share_type"] = shareType
        map["share_scene"] = scene
        if (bean != null) {
            map["share_platform"] = bean.label
            map["share_platform_type"] = bean.type
        }
        return map
    }

    fun buildShareParams(shareType: String, scene: String, bean: ShareBean?): MutableMap<String, Any?> =
        buildShareMap(shareType, scene, bean)

    fun shareSceneParams(shareType: String, scene: String, bean: ShareBean?): MutableMap<String, Any?> =
        buildShareMap(shareType, scene, bean)

    /**
     * The value reported for a settings switch.
     */
    fun getSwitchState(checked: Boolean): String = if (checked) "开启" else "关闭"

    /**
     * The name reported for a search tab; the unspecified and blank types are the "全部" tab.
     */
    fun getSearchTypeName(type: SearchType?): String = when (type) {
        SearchType.SEARCH_TYPE_EPISODE -> "单集"
        SearchType.SEARCH_TYPE_PODCAST -> "节目"
        SearchType.SEARCH_TYPE_USER -> "用户"
        SearchType.SEARCH_TYPE_PLAYLIST -> "播单"
        SearchType.SEARCH_TYPE_CONTRIBUTION -> "稿件"
        else -> "全部"
    }

    /**
     * Reports the account cancellation the user just confirmed.
     */
    fun sendFeedback() = sendEvent("feedback")

    /**
     * Unties later events from the signed-out user.
     */
    fun resetUserId() {
        if (!initialized) return
        Log.d(TAG, "user id reset")
    }

    /**
     * The parameters that describe a podcast in an event: its id and title.
     */
    fun buildPodcastMap(podcast: Podcast?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["podcast_id"] = podcast?.podcast_id
        map["podcast_name"] = podcast?.title
        return map
    }
}
