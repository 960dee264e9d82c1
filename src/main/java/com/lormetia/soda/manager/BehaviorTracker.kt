/*
 * Queues feed interactions on disk and uploads them in batches. Call init() first and then
 * openUserStore(); until then the store stays null and every cache or report call silently does
 * nothing. cacheBehavior() throttles each behavior with the in-memory lastRecordTimes map, then
 * writes it as JSON under its buildKey() key. reportBehaviors() reads up to 20 entries, decodes
 * them with the tracker's own gson, posts them, and deletes the sent keys once the request emits a
 * response. The create* factories build the BehaviorBean values passed to cacheBehavior().
 */
package com.lormetia.soda.manager

import android.util.Log
import com.google.gson.Gson
import com.lormetia.soda.entity.BehaviorBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.RecommendItem
import com.lormetia.soda.entity.Scene
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.main.discover.bean.RecommendItemType
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.GsonEnumTypeAdapter
import com.lormetia.soda.utils.GsonUtils
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

object BehaviorTracker {
    /**
     * Stays null until init(); reportBehaviors() decodes with it, so before init() no entry gets
     * into a payload.
     */
    var gson: Gson? = null
        private set

    /**
     * The per-source disk queue of pending behaviors, keyed by buildKey() and holding JSON
     * strings; it is null until openUserStore().
     */
    private var cacheStore: MMKV? = null

    /**
     * Time of the last accepted write for each behavior key. It lives only in memory, so the
     * throttle starts over when the process starts or clearRecords() runs.
     */
    private val lastRecordTimes = HashMap<String, Long>()

    /**
     * 5 × 60 × 1000 = 300,000 ms, so the same behavior is cached at most once every five minutes.
     */
    private val reportIntervalMs = 5 * 60 * 1000

    @JvmStatic
    fun init() {
        // MMKV must be initialized before openUserStore() opens a store with mmkvWithID.
        MMKV.initialize(AppContext.getApplication())
        val builder = GsonUtils.getGsonBuilder()
        // Each enum adapter is built with one constant of its enum; entries written by
        // cacheBehavior() with GsonUtils' Gson are read back through these adapters.
        builder.registerTypeAdapter(Scene::class.java, GsonEnumTypeAdapter(Scene.SCENE_FEED_V4))
        builder.registerTypeAdapter(RecommendItemType::class.java, GsonEnumTypeAdapter(RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE))
        gson = builder.create()
    }

    //清除已上报部分
    private fun removeReportedKeys(keyRef: Ref.ObjectRef<List<String>?>, response: Any) {
        // keyRef holds every key taken for the batch, so keys whose entries were left out of the
        // payload are deleted as well.
        keyRef.element?.forEach { key ->
            cacheStore?.remove(key)
        }
    }

    fun openUserStore(){
        // The store ID includes the current source name, so each source keeps its own queue;
        // calling this again switches stores but keeps lastRecordTimes.
        cacheStore = MMKV.mmkvWithID(("RECOMMEND_${AppContext.getInstance().sourceName}"))
    }

    /**
     * 构建行为的唯一key
     */
    fun buildKey(behavior: BehaviorBean): String {
        // Missing parts print as "null". Items whose id was null get id 0 from the factories, so
        // two such items of the same kind share a key, for example "2_1_<type value>_0".
        return "${behavior.type}_${behavior.value}_${behavior.item?.recommendItemType?.value}_${behavior.item?.id}"
    }

    /**
     * 记录行为（用于重复读控制）
     */
    fun recordBehavior(behavior: BehaviorBean) {
        // Only cacheBehavior() and direct callers update this throttle map.
        val key = buildKey(behavior)
        lastRecordTimes[key] = System.currentTimeMillis()
    }


    fun reportBehaviors(){
        val keysSet = cacheStore?.allKeys()
        Log.d("QsTrackManager", "report: all ${keysSet?.size}");
        val keyRef = Ref.ObjectRef<List<String>?>()
        // Takes at most 20 keys, in the order allKeys() returns them; the rest wait for a later
        // call.
        keyRef.element = keysSet?.take(20)
        if (keyRef.element.isNullOrEmpty()) return

        val payload = JSONObject()
        val behaviors = JSONArray()
        keyRef.element?.forEach { key ->
            val jsonStr = cacheStore?.decodeString(key)
            val behavior = gson?.fromJson(jsonStr, BehaviorBean::class.java)
            // Entries that fail to decode or have no item are left out of the payload; the raw
            // stored JSON, not a re-serialized bean, is what gets sent.
            if (behavior?.item != null){
                behaviors.put(JSONObject(jsonStr))
            }
        }
        payload.put("behaviors", behaviors)
        val body = payload.toString().toByteArray(Charsets.UTF_8)
        // Keys are removed only when the request emits a response; without one, they stay queued
        // and are resent on the next call.
        SodaApi2.reportHomeFeedBehaviors(body).subscribe { response ->
            removeReportedKeys(keyRef, response)
        }
    }

    fun reportSearchThink(bean: SearchThinkBean){
        val payload = JSONObject()
        // The bean is turned into JSON with GsonUtils' Gson and placed under "container".
        val container = JSONObject(GsonUtils.getGson().toJson(bean))
        payload.put("container", container)
        val body = payload.toString().toByteArray(Charsets.UTF_8)
        SodaApi2.suggestClickMetrics(body).subscribe { response ->
            onReportUploaded(response)
        }
    }

    private fun onReportUploaded(response: Any) {

    }

    fun cacheBehavior(traceBean: TraceBean?, behavior: BehaviorBean){
        // A null bean or a null or empty traceId stops the behavior from being cached.
        if (isTraceIdEmpty(traceBean)) return
        if (isRecentlyRecorded(behavior)) return
        // The key is written before recordBehavior(), so a second call within five minutes is
        // dropped by isRecentlyRecorded().
        cacheStore?.encode(buildKey(behavior), GsonUtils.getGson().toJson(behavior))
        recordBehavior(behavior)
    }

    fun createEpisodeBehavior(episode: Episode): BehaviorBean {
        // The view factories pass 2 as the first argument and the play and reason factories pass
        // 1; each null id becomes 0L.
        return BehaviorBean(
            2, 1, episode.base_trace,
            RecommendItem(
                episode.episode_id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE,
                episode.base_trace
            )
        )
    }

    fun createPlaylistBehavior(discover: DiscoverBean): BehaviorBean {
        return BehaviorBean(
            2, 1, discover.base_trace,
            RecommendItem(
                discover.id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_PLAYLIST,
                discover.base_trace
            )
        )
    }

    fun createPodcastBehavior(podcast: Podcast): BehaviorBean {
        return BehaviorBean(
            2, 1, podcast.base_trace,
            RecommendItem(
                podcast.podcast_id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST,
                podcast.base_trace
            )
        )
    }

    fun createEpisodePlayBehavior(episode: Episode): BehaviorBean {
        return BehaviorBean(
            1, 1, episode.base_trace,
            RecommendItem(
                episode.episode_id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_EPISODE,
                episode.base_trace
            )
        )
    }

    fun createPlaylistPlayBehavior(discover: DiscoverBean): BehaviorBean {
        return BehaviorBean(
            1, 1, discover.base_trace,
            RecommendItem(
                discover.id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_PLAYLIST,
                discover.base_trace
            )
        )
    }

    fun createPodcastPlayBehavior(podcast: Podcast): BehaviorBean {
        return BehaviorBean(
            1, 1, podcast.base_trace,
            RecommendItem(
                podcast.podcast_id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST,
                podcast.base_trace
            )
        )
    }

    fun createRecommendReasonBehavior(episode: Episode): BehaviorBean {
        return BehaviorBean(
            1, 1, episode.base_trace,
            RecommendItem(
                episode.episode_id?.toLong() ?: 0L,
                RecommendItemType.RECOMMEND_ITEM_TYPE_RECOMMEND_REASON,
                episode.base_trace
            )
        )
    }

    fun isTraceIdEmpty(bean: TraceBean?): Boolean {
        return bean?.traceId.isNullOrEmpty()
    }

    fun isRecentlyRecorded(behavior: BehaviorBean): Boolean {
        val key = buildKey(behavior)
        // If a key was recorded at t, this is true at t + 299,999 ms and false from t + 300,000
        // ms.
        return lastRecordTimes.containsKey(key) &&
                System.currentTimeMillis() - (lastRecordTimes[key] ?: 0L) < reportIntervalMs
    }

    fun clearRecords() {
        // The next cacheBehavior() for any key writes again at once.
        lastRecordTimes.clear()
    }

}
