/*
 * Static entry point for the app's network calls, kept in the companion so Java reaches it through
 * @JvmStatic members or the companion field. Loading the companion runs setApiHosts, which hands
 * both gateway clients an interceptor that stamps the saved token on every request. Each public
 * method wraps one gateway call in the v1, v1Bean, v1Any or v4 helper, which parses the answer
 * with the shared Gson on the io scheduler and emits a bean or throws. Config files and webhooks
 * go through a separate Retrofit client built lazily. Many members only forward to another, so
 * changing the target changes every alias.
 */
package com.lormetia.soda.net

import com.alibaba.cloudapi.sdk.model.ApiResponse
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.ConfigBean
import com.lormetia.soda.entity.HotKeyword
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.profile.statistic.TimeLengthBean
import com.lormetia.soda.ui.profile.recommend.ProfileRecommendBean
import com.lormetia.soda.ui.play.Listener
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.JoinRoom
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.RoomUserMap
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.invitation.InviteCodeListBean
import com.lormetia.soda.ui.main.subscribe.SubscribeGuideWrapper
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.playlist.PlaylistDetailBean
import com.lormetia.soda.ui.episode.EpisodeDetail
import com.lormetia.soda.ui.podcast.PodcastDetail
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.CommentWrapper
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.play.model.ReplyWrapper
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.square.SquareWrapper
import com.lormetia.soda.ui.main.subscribe.Post
import com.lormetia.soda.ui.live.bean.LiveWithdrawOrder
import com.lormetia.soda.ui.live.bean.LiveRewardOrder
import com.lormetia.soda.ui.live.bean.LiveWarn
import com.lormetia.soda.ui.notice.NoticeUnReadBean
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.ui.classify.ClassifyTitleBean
import com.lormetia.soda.ui.guomai.GuoMaiWrapper
import com.lormetia.soda.ui.live.bean.ListGoods
import com.lormetia.soda.ui.live.bean.ListRechargeGoods
import com.lormetia.soda.ui.live.bean.RankingWapper
import com.lormetia.soda.ui.live.bean.Verify
import com.lormetia.soda.entity.ContributionReviewStatus
import com.lormetia.soda.ui.live.bean.ChatPageBean
import com.lormetia.soda.ui.live.detail.RoomChat
import com.lormetia.soda.ui.live.music.LiveMusic
import com.lormetia.soda.ui.play.model.TimelineWrapper
import com.lormetia.soda.ui.daily.DailyRecommendBean
import com.lormetia.soda.ui.main.discover.bean.BannerWrapperBean
import com.lormetia.soda.ui.main.discover.bean.HomeFeedListBean
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.bean.SearchThinkListBean
import com.lormetia.soda.entity.BoundTypes
import com.lormetia.soda.ui.profile.account.model.AccountResultBean
import com.lormetia.soda.ui.profile.account.model.BuyOrder
import com.lormetia.soda.ui.profile.account.model.RechargeOrder
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.ui.profile.account.model.WithdrawOrder
import com.lormetia.soda.ui.play.model.EventMapWrapper
import com.lormetia.soda.ui.profile.account.live.LiveRechargeOrder
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticePage
import com.lormetia.soda.utils.AliTokenWrapper
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.LcAliOSSWrapper
import com.lormetia.soda.utils.SpCache
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The app's API client. Every call goes through [ApiEndpoints] ("/v4", answers are the bare bean,
 * errors a [QSErrorV4] body turned into an exception) or [AuthApi] ("/v1", answers wrapped in
 * [ResponseBean], errors turned into [QSException]); each returns an [Observable] that runs the
 * blocking request on [Schedulers.io] and delivers to the main thread, where the observers touch views.
 */
class SodaApi2 {
    /**
     * All state lives in this companion, so it is shared process-wide and set up once, on first
     * access from Kotlin or Java.
     */
    companion object {
        /** Production hosts of the v1 and v4 gateways. */
        const val DEFAULT_API_HOST = "api.podcast-app.example"
        const val DEFAULT_V4_API_HOST = "v4api.podcast-app.example"

        /** Base URL of the static config / version files served to [WebhookApi]. */
        private const val WEBHOOK_BASE_URL = "https://app.vendor.example/"

        /** Java callers read the companion through this field (`SodaApi2.companion`). */
        @JvmField
        val companion: Companion = this

        /** Kotlin callers reach the same members through `SodaApi2.instance`. */
        @JvmStatic
        val instance: Companion
            get() = this

        /**
         * Shared by request bodies, answer parsing and the webhook converter, so its configuration
         * shapes every JSON exchange.
         */
        private val gson: Gson = GsonUtils.getGson()

        /**
         * Volatile because setApiHosts may run on one thread while the getters are read on
         * another.
         */
        @Volatile
        private var apiHost: String = DEFAULT_API_HOST

        /**
         * Same visibility rule as apiHost.
         */
        @Volatile
        private var v4ApiHost: String = DEFAULT_V4_API_HOST

        /**
         * Set while the login screen is being opened or shown, so a burst of 401 answers opens it
         * once.
         */
        @Volatile
        private var loggedInState = false

        /**
         * Runs when the companion is first used, so both gateway clients are configured before any
         * call method builds a request.
         */
        init {
            setApiHosts(DEFAULT_API_HOST, DEFAULT_V4_API_HOST)
        }

        /** Points the v1 client at [api] and the v4 client at [v4api] (both over HTTPS). */
        @JvmStatic
        fun setApiHosts(api: String, v4api: String) {
            // The hosts are stored first; then each client gets its own fresh settings object from
            // gatewayConfig.
            apiHost = api
            v4ApiHost = v4api
            // The v1 singleton receives api and the v4 singleton receives v4api, each with its own
            // settings.
            AuthApi.getInstance().prepareRequest(gatewayConfig(), api)
            ApiEndpoints.getInstance().configureRequest(gatewayConfig(), v4api)
        }

        /** Gateway settings whose requests carry the saved token, as the app's header interceptor puts it. */
        private fun gatewayConfig(): HttpClientBuilderParams = HttpClientBuilderParams().apply {
            // The token is read per request, so one saved after login applies to the next call
            // without reconfiguring; the old header is removed first so exactly one authorization
            // header is sent.
            addInterceptor(Interceptor { chain ->
                chain.proceed(chain.request().newBuilder().removeHeader("authorization").addHeader("authorization", token()).build())
            })
        }

        /**
         * Reports the host last passed to setApiHosts.
         */
        @JvmStatic
        fun getApiHost(): String = apiHost

        @JvmStatic
        fun getV4ApiHost(): String = v4ApiHost

        /** True while a login screen opened for a 401 is pending. */
        @JvmStatic
        fun checkLogin(): Boolean = loggedInState

        /**
         * Writes the same flag as setLoginPageShowing, the one checkLogin reads.
         */
        @JvmStatic
        fun setLoggedInState(state: Boolean) {
            loggedInState = state
        }

        /** The login screen reports it is no longer showing, so the next 401 may open it again. */
        @JvmStatic
        fun setLoginPageShowing(showing: Boolean) {
            loggedInState = showing
        }

        // ------------------------------------------------------------------ plumbing

        /** The saved Authorization token, "" when nobody is logged in. */
        private fun token(): String = SpCache.get("token", "") ?: ""

        /**
         * A null or empty token leaves the saved one in place, so a login answer without a token
         * keeps the earlier token.
         */
        private fun saveToken(token: String?) {
            if (!token.isNullOrEmpty()) {
                SpCache.put("token", token)
            }
        }

        /**
         * An anonymous TypeToken subclass keeps the full generic type at runtime, e.g.
         * PageBean<ArrayList<User>>, which Gson needs to build the nested list items.
         */
        private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

        /** A JSON object body from name/value pairs; null values are left out. */
        private fun body(vararg pairs: Pair<String, Any?>): ByteArray {
            // Keys keep insertion order; body() with no pairs yields an empty object {}, as
            // createBeHostRequest sends.
            val json = JsonObject()
            for ((name, value) in pairs) {
                when (value) {
                    // Skipping nulls is what makes optional arguments vanish from the JSON:
                    // updateRoom(id, title = "T") sends only room_id and title.
                    null -> {}
                    is Number -> json.addProperty(name, value)
                    is Boolean -> json.addProperty(name, value)
                    is String -> json.addProperty(name, value)
                    is Char -> json.addProperty(name, value)
                    is org.json.JSONObject -> json.add(name, JsonParser.parseString(value.toString()))
                    is Array<*> -> {
                        // Arrays become JSON arrays with null items dropped: arrayOf("5", null)
                        // gives ["5"], and arrayOf(null) gives [].
                        val array = JsonArray()
                        // Each item goes through Gson, so numbers stay numbers and strings stay
                        // strings.
                        value.forEach { item -> if (item != null) array.add(gson.toJsonTree(item)) }
                        json.add(name, array)
                    }
                    else -> json.add(name, gson.toJsonTree(value))
                }
            }
            // Returned as UTF-8 bytes, the form the gateway methods take as a body.
            return json.toString().toByteArray(Charsets.UTF_8)
        }

        /**
         * A missing body becomes an empty string, which the parsers then treat as blank.
         */
        private fun text(response: ApiResponse): String = String(response.body ?: ByteArray(0), Charsets.UTF_8)

        /**
         * Any 2xx counts as success; every other status fails.
         */
        private fun isOk(response: ApiResponse) = response.code in 200..299

        /** The exception for a failed v4 call: the observers open login on 401 and toast other messages. */
        private fun v4Exception(code: Int, message: String?, cause: Throwable?, reason: String? = null): Exception =
            QSExceptionV4(code, message, cause, reason)

        /** The exception for a v4 error answer: code is the HTTP status, message the server's. */
        private fun v4Error(response: ApiResponse, body: String): Exception {
            // A body that is not valid JSON, or does not fit QSErrorV4, gives null here, so the
            // HTTP values are used instead.
            val error = try {
                gson.fromJson(body, QSErrorV4::class.java)
            } catch (ex: Exception) {
                null
            }
            // The HTTP status is always the code; the message comes from the body when it has one,
            // else from response.message. A 403 whose body is {"message":"m"} yields code 403 and
            // message m.
            return v4Exception(response.code, error?.message ?: response.message, null, error?.reason)
        }

        /** Parses a v4 answer into [type]; an empty body yields an empty map for `Any` results. */
        @Suppress("UNCHECKED_CAST")
        private fun <T : Any> parseV4(response: ApiResponse, type: Type): T {
            val body = text(response)
            // Status is checked before parsing, so an error body is never parsed as the success
            // type.
            if (!isOk(response)) {
                throw v4Error(response, body)
            }
            // A blank body skips Gson; a body Gson cannot map to type becomes a parse-failure
            // exception carrying the Gson error as its cause.
            val value: T? = if (body.isBlank()) null else try {
                gson.fromJson<T>(body, type)
            } catch (ex: Exception) {
                throw v4Exception(response.code, "数据解析失败", ex)
            }
            // Gson also returns null for a body that is just null, which then takes the same
            // fallbacks as a blank body.
            if (value != null) return value
            // Observable.fromCallable may not emit null, so calls typed Any, such as the deletes,
            // get an empty map when the server answers with nothing.
            if (type == Any::class.java || type == Object::class.java) return LinkedHashMap<String, Any>() as T
            // For every other type, an empty answer is an error rather than a missing value.
            throw v4Exception(response.code, "数据解析失败", null)
        }

        /** A v4 call returning the bean of [type]. */
        private fun <T : Any> v4(type: Type, call: () -> ApiResponse): Observable<T> =
            Observable.fromCallable { parseV4<T>(call(), type) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Parses a v1 answer into the ResponseBean of [type] (a ResponseBean<X> type), checking its code. */
        private fun <T> parseV1(response: ApiResponse, type: Type): ResponseBean<T> {
            val body = text(response)
            // Unlike parseV4, the body is parsed before the status check, so error answers can
            // still supply code, message and reason.
            val bean: ResponseBean<T>? = try {
                if (body.isBlank()) null else gson.fromJson<ResponseBean<T>>(body, type)
            } catch (ex: Exception) {
                // On a 2xx, an unreadable body is an error at once; on an error status it is
                // ignored and the HTTP values are used.
                if (isOk(response)) throw QSException(response.code, "数据解析失败", ex) else null
            }
            if (!isOk(response)) {
                // A 401 stays 401 whatever the body says, so observers open login; otherwise a
                // nonzero body code wins over the HTTP status. A 500 whose body has code 0 yields
                // 500, and one whose body has code 7 yields 7.
                val code = if (response.code == 401) 401 else (bean?.code?.takeIf { it != 0 } ?: response.code)
                // The message falls back from the body to response.message.
                throw QSException(code, bean?.message ?: response.message, null, bean?.reason)
            }
            // A 2xx with a blank body cannot be checked, so it fails instead of emitting a bean
            // without data.
            if (bean == null) {
                throw QSException(response.code, "数据解析失败", null)
            }
            // A 2xx answer still fails when either code or errno is nonzero. code is reported
            // first, so code 0 with errno 5 throws with 5.
            if (bean.code != 0 || bean.errno != 0) {
                val code = if (bean.code != 0) bean.code else bean.errno
                throw QSException(code, bean.message, null, bean.reason)
            }
            // The bean's data may still be null; the v1 helpers replace it with their empty value.
            return bean
        }

        /** A v1 call emitting the whole ResponseBean. */
        private fun <T> v1Bean(type: Type, call: () -> ApiResponse): Observable<ResponseBean<T>> =
            Observable.fromCallable { parseV1<T>(call(), type) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** A v1 call emitting the data of the ResponseBean, or [empty] when the answer carries none. */
        private fun <T : Any> v1(type: Type, empty: () -> T, call: () -> ApiResponse): Observable<T> =
            Observable.fromCallable { parseV1<T>(call(), type).data ?: empty() }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** A v1 call whose data is not read: emits the data, or the ResponseBean when it has none. */
        private fun v1Any(call: () -> ApiResponse): Observable<Any> =
            Observable.fromCallable<Any> {
                // Parsed as a ResponseBean of an untyped object, since the data is not read.
                val bean = parseV1<Any>(call(), ResponseObjectTypeToken().type)
                // Falls back to the bean itself because fromCallable cannot emit null.
                bean.data ?: bean
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /**
         * Null stays null; any other value becomes its Gson JSON text.
         */
        private fun traceInfo(trace: Any?): String? = trace?.let { gson.toJson(it) }

        // ------------------------------------------------------------------ webhook / config

        private val webhookClient: OkHttpClient by lazy {
            // Built on the first config or webhook call, with 15 s to connect and 20 s to read,
            // and with SslTrustHelper's socket factory and trust manager.
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(SslTrustHelper.createSslSocketFactory(), SslTrustHelper.createTrustManager())
                .build()
        }

        /**
         * Converter order matters: CustomConverterFactory is asked first and takes String results,
         * while GsonBodyConverterFactory accepts every type, so any converter added after it would
         * never be asked.
         */
        private val webhookApi: WebhookApi by lazy {
            Retrofit.Builder()
                .baseUrl(WEBHOOK_BASE_URL)
                .client(webhookClient)
                .addConverterFactory(CustomConverterFactory())
                .addConverterFactory(GsonBodyConverterFactory(gson))
                .addCallAdapterFactory(ObservableCallAdapterFactory())
                .build()
                .create(WebhookApi::class.java)
        }

        /** The app switches (invitation code, downloads, …) from the static config file. */
        @JvmStatic
        fun fetchConfig(): Observable<ConfigBean>? =
            webhookApi.getVersionFile("config.json", "common")
                .map { gson.fromJson(it, ConfigBean::class.java) ?: ConfigBean() }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** The latest version description; callers compare its buildId with theirs. */
        @JvmStatic
        fun checkUpdate(versionCode: Int, versionName: String?): Observable<ResponseBean<VersionBean>>? =
            webhookApi.getConfig("version.json", System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /**
         * Passes the current time in milliseconds on every call, so no two requests carry the same
         * value.
         */
        @JvmStatic
        fun getGuoMaiWrapper(): Observable<GuoMaiWrapper>? =
            webhookApi.getGuoMaiBooksConfig(System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Kotlin callers read the third-party source config as a property. */
        val guoMaiWrapper: Observable<GuoMaiWrapper>?
            @JvmName("guoMaiWrapperObservable")
            get() = getGuoMaiWrapper()

        /**
         * Takes the same current-time argument as getGuoMaiWrapper.
         */
        @JvmStatic
        fun getHotKeywords(): Observable<HotKeyword>? =
            webhookApi.getHotKeywords(System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /**
         * Builds {"msg_type":"text","content":{"text":content}} as a JSON request body; Gson
         * escapes quotes and line breaks inside content.
         */
        private fun feishuText(content: String) =
            JsonObject().apply {
                addProperty("msg_type", "text")
                add("content", JsonObject().apply { addProperty("text", content) })
            }.toString().let { RequestBody.create(MediaType.get("application/json; charset=utf-8"), it) }

        /** Posts [content] as a text message to the feedback webhook. */
        @JvmStatic
        fun sendTextViaWebhook(content: String): Observable<String>? =
            webhookApi.sendFeishuMessage1(feishuText(content)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Posts [content] to the playback-report webhook. */
        @JvmStatic
        fun sendTextViaWebhookSecondary(content: String): Observable<String>? =
            webhookApi.sendFeishuMessage2(feishuText(content)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Posts [content] to the error-report webhook. */
        @JvmStatic
        fun sendTextMessage(content: String): Observable<String>? =
            webhookApi.sendFeishuMessage3(feishuText(content)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Posts [content] to the live-room report webhook. */
        @JvmStatic
        fun sendReport(content: String): Observable<String>? =
            webhookApi.sendFeishuMessage4(feishuText(content)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // ------------------------------------------------------------------ device and login

        /** Registers this device with the v1 gateway. */
        @JvmStatic
        fun activateDevice(): Observable<Any>? = v1Any { AuthApi.getInstance().activateDevice() }

        // ------------------------------------------------------------------ helpers for members

        private fun id(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

        /**
         * Null when no user is cached, and listWillPlayEpisodes then sends an empty user id.
         */
        private fun currentUserId(): String? = User.loadCachedUser()?.user_id

        // ------------------------------------------------------------------ login and user (v1)

        /** Sends a login/bind verification code by SMS. */
        @JvmStatic
        fun sendVerifyCode(region_code: String?, phone: String?): Observable<UserInfo> =
            v1(UserInfoResponseTypeToken().type, { UserInfo() }) {
                // Sent with whatever token is saved, including none before login; an answer
                // without data emits a blank UserInfo.
                AuthApi.getInstance().sendPhoneCode(token(), phone, region_code)
            }

        /** Logs in with phone and SMS code; the returned token is saved for later calls. */
        @JvmStatic
        fun phoneLogin(countryCode: String?, phone: String?, code: String?): Observable<UserInfo> =
            Observable.fromCallable {
                // Parses the v1 answer here instead of through v1, because the token may sit
                // beside data rather than inside it.
                val bean = parseV1<UserInfo>(
                    AuthApi.getInstance().loginByPhoneCode(token(), phone, code, countryCode),
                    UserInfoResponseTypeToken().type
                )
                val info = bean.data ?: UserInfo()
                // A token inside data wins; only when it is null or empty is the bean's top-level
                // token copied in.
                if (info.token.isNullOrEmpty()) info.token = bean.token
                // Saved on the io thread before onNext, so any request the observer starts already
                // carries the new token.
                saveToken(info.token)
                info
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /** Logs in with a WeChat auth code; the returned token is saved for later calls. */
        @JvmStatic
        fun wechatLogin(wxCode: String?): Observable<UserInfo> =
            Observable.fromCallable {
                // Same token handling as phoneLogin; only the gateway call differs.
                val bean = parseV1<UserInfo>(
                    AuthApi.getInstance().loginByWeixin(token(), wxCode),
                    UserInfoResponseTypeToken().type
                )
                val info = bean.data ?: UserInfo()
                if (info.token.isNullOrEmpty()) info.token = bean.token
                saveToken(info.token)
                info
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        fun bindPhone(region_code: String?, phone: String?, code: String?): Observable<UserInfo> =
            v1(UserInfoResponseTypeToken().type, { UserInfo() }) {
                // The gateway takes the region code last, after the SMS code, unlike this method's
                // parameter order.
                AuthApi.getInstance().bindPhone(token(), phone, code, region_code)
            }

        /** A user's profile through the v1 gateway. */
        @JvmStatic
        fun getUserDetail(userId: String?): Observable<UserInfo> =
            v1(UserInfoResponseTypeToken().type, { UserInfo() }) {
                // id() trims and parses the user id, so " 42 " sends 42 while null or non-numeric
                // text sends 0.
                AuthApi.getInstance().getUserDetail(token(), id(userId))
            }

        /** A user's profile through the v4 gateway. */
        @JvmStatic
        fun getUserDetailV4(userId: String?): Observable<UserInfo> =
            v4(UserInfo::class.java) { ApiEndpoints.getInstance().getUserInfoDetail(id(userId)) }

        /** Saves the changed profile fields and returns the updated user. */
        @JvmStatic
        fun updateUserInfo(fields: Map<String, Any?>): Observable<User> =
            v1(UserResponseTypeToken().type, { User.loadCachedUser() ?: throw QSException(0, "数据解析失败", null) }) {
                // The map is sent as Gson JSON. When the answer has no data, the cached user is
                // emitted, and without a cached user the call fails with a parse error.
                AuthApi.getInstance().updateUser(token(), gson.toJson(fields).toByteArray(Charsets.UTF_8))
            }

        /** Follows or unfollows [uid] (toggle) and returns the updated user. */
        @JvmStatic
        fun getUser(uid: String?, trace: TraceBean?): Observable<User> =
            v1(UserResponseTypeToken().type, { User() }) {
                // The trace fields go in the order sceneId, traceInfo, traceId here, while the
                // podcast and episode calls take traceInfo, traceId, sceneId; match each gateway
                // signature. A null trace sends nulls.
                AuthApi.getInstance().followOrUnfollowUser(token(), uid, trace?.sceneId, trace?.traceInfo, trace?.traceId)
            }

        /** Follows or unfollows [userId] (toggle). */
        @JvmStatic
        @JvmOverloads
        fun followOrUnfollow(userId: String?, baseTrace: TraceBean? = null): Observable<Any> =
            v1Any { AuthApi.getInstance().followOrUnfollowUser(token(), userId, baseTrace?.sceneId, baseTrace?.traceInfo, baseTrace?.traceId) }

        /**
         * Emits the whole ResponseBean, so the caller can read its message as well as its data.
         */
        @JvmStatic
        fun bindInviteCode(invite_code: String?): Observable<ResponseBean<Any>> =
            v1Bean(ResponseObjectTypeToken().type) { AuthApi.getInstance().bindInviteCode(token(), invite_code) }

        /**
         * An answer without data emits an empty InviteCodeListBean.
         */
        @JvmStatic
        fun getInviteCodeList(): Observable<InviteCodeListBean> =
            v1(InviteCodeListResponseTypeToken().type, { InviteCodeListBean() }) {
                AuthApi.getInstance().listInviteCodes(token())
            }

        /** Marks the invitation-code notification as read. */
        @JvmStatic
        fun updateInviteCode(): Observable<Any> = v1Any { AuthApi.getInstance().readInviteCodeNotification(token()) }

        /** Binds the push client id to the logged-in user. */
        @JvmStatic
        fun bindUserClientId(clientId: String?): Observable<Any> =
            v1Any { AuthApi.getInstance().bindClientId(token(), clientId) }

        /** Unbinds the push client id and forgets the saved token. */
        @JvmStatic
        fun logout(clientId: String?): Observable<Any> =
            v1Any { AuthApi.getInstance().unbindClientId(token(), clientId ?: "") }
                .doOnNext { SpCache.remove("token") }

        // ------------------------------------------------------------------ podcasts (v1)

        /** Subscribes to or unsubscribes from [podcast] (the server toggles) and returns it updated. */
        @JvmStatic
        fun subscribePodcast(podcast: Podcast, subscribe: Boolean, trace: TraceBean?): Observable<Podcast> =
            v1(PodcastResponseTypeToken().type, { podcast }) {
                // The server flips the current subscription; an answer without data emits the
                // podcast passed in, unchanged.
                AuthApi.getInstance().subscribeOrUnsubscribePodcast(
                    token(), podcast.podcast_id, trace?.traceInfo, trace?.traceId, trace?.sceneId
                )
            }

        /**
         * Forwards to subscribePodcast with the same arguments.
         */
        @JvmStatic
        fun updatePodcastSubscribe(podcast: Podcast, isSubscribe: Boolean, trace: TraceBean?): Observable<Podcast> =
            subscribePodcast(podcast, isSubscribe, trace)

        /** Turns new-episode pushes of a podcast on or off (the server toggles). */
        @JvmStatic
        fun setPodcastNeedPush(podcastId: String?): Observable<Podcast> =
            v1(PodcastResponseTypeToken().type, { Podcast() }) {
                // podcastId goes through id(), so non-numeric text sends 0.
                AuthApi.getInstance().setPodcastNeedPush(token(), id(podcastId))
            }

        /**
         * Forwards to setPodcastNeedPush.
         */
        @JvmStatic
        fun switchPodcastPush(podcastId: String?): Observable<Podcast> = setPodcastNeedPush(podcastId)

        /** Subscribes to the podcasts of an uploaded OPML file and returns them. */
        @JvmStatic
        fun parseOpmlRemote(opml_file_key: String?): Observable<ArrayList<Podcast>> =
            v1(typeOf<ResponseBean<ArrayList<Podcast>>>(), { ArrayList() }) {
                // opml_file_key names the uploaded file; an answer without data emits an empty
                // list.
                AuthApi.getInstance().subscribeByOpml(token(), opml_file_key)
            }

        /**
         * Forwards to parseOpmlRemote.
         */
        @JvmStatic
        fun getOpmlPodcasts(opmlFileKey: String?): Observable<ArrayList<Podcast>> = parseOpmlRemote(opmlFileKey)

        /**
         * Podcasts suggested to new users; an answer without data emits an empty
         * SubscribeGuideWrapper.
         */
        @JvmStatic
        fun recommendSubPodcastForBeginner(): Observable<SubscribeGuideWrapper> =
            v1(SubscribeGuideResponseTypeToken().type, { SubscribeGuideWrapper() }) {
                AuthApi.getInstance().getBeginnerRecommend(token())
            }

        // ------------------------------------------------------------------ episodes and play (v1)

        /** Likes or unlikes an episode (the server toggles) and returns it updated. */
        @JvmStatic
        @JvmOverloads
        fun likeOrCancelEpisode(episodeId: String?, trace: TraceBean? = null): Observable<Episode> =
            v1(EpisodeResponseTypeToken().type, { Episode() }) {
                // A null trace sends null trace fields; an answer without data emits a blank
                // Episode.
                AuthApi.getInstance().likeOrCancelLikeEpisode(token(), episodeId, trace?.traceInfo, trace?.traceId, trace?.sceneId)
            }

        /** Reports a play event (start, pause, finish …) at [progress] seconds. */
        @JvmStatic
        fun reportPlayEvent(episodeId: String?, eventType: String?, progress: Number?, trace: TraceBean?): Observable<Any> =
            v1Any {
                // A null progress sends 0, and fractions are cut to whole seconds: 12.9 is sent as
                // "12".
                AuthApi.getInstance().reportPlayEvent(
                    token(), episodeId, eventType, (progress ?: 0).toLong().toString(),
                    trace?.sceneId, trace?.traceId, trace?.traceInfo
                )
            }

        /** The playing heartbeat: whether it plays ([isPlaying] 1/0) and where, stamped with the client time. */
        @JvmStatic
        fun reportPlayingHeartBeat(episodeId: String?, isPlaying: Int, progress: Long, duration: Long): Observable<Any> =
            v1Any {
                // The timestamp is the device clock in milliseconds when the request runs on the
                // io thread, not when this method was called.
                AuthApi.getInstance().sendPlayingHeartbeat(token(), episodeId, isPlaying, progress, System.currentTimeMillis())
            }

        /** Moves an episode to the top of the will-play list ([forceTop] 1) or adds it. */
        @JvmStatic
        fun setEpisodeWillPlaylistTop(episodeId: String?, forceTop: Int): Observable<Any> =
            v1Any { AuthApi.getInstance().topWillPlaylistEpisode(token(), id(episodeId), forceTop) }

        /**
         * Unlike most v1 calls, an answer without data is an error, because the empty lambda
         * throws.
         */
        @JvmStatic
        fun toggleRecommendReasonLike(recommendReasonId: String?): Observable<RecommendWapperBean> =
            v1(typeOf<ResponseBean<RecommendWapperBean>>(), { throw QSException(0, "数据解析失败", null) }) {
                AuthApi.getInstance().likeOrCancelRecommendReason(token(), recommendReasonId)
            }

        // ------------------------------------------------------------------ playlists (v1)

        @JvmStatic
        fun createPlaylist(title: String?, episodeIds: String?, cover_image_guid: String?): Observable<PlaylistDetailBean>? =
            v1(typeOf<ResponseBean<PlaylistDetailBean>>(), { PlaylistDetailBean() }) {
                // episodeIds is a single string passed as given; the caller builds its format.
                AuthApi.getInstance().createPlaylist(token(), title, episodeIds, cover_image_guid)
            }

        /** Collects or uncollects a playlist (the server toggles). */
        @JvmStatic
        @JvmOverloads
        fun collectPlaylist(playlistId: String?, baseTrace: TraceBean? = null): Observable<Any> =
            v1Any { AuthApi.getInstance().collectPlaylist(token(), playlistId, baseTrace?.traceInfo, baseTrace?.traceId, baseTrace?.sceneId) }

        // ------------------------------------------------------------------ v4: episodes

        private fun episodeOf(detail: EpisodeDetail): Episode =
            detail.detail?.let { it.summary ?: it.episode } ?: Episode()

        /** An episode's detail. */
        @JvmStatic
        fun getEpisodeDetail(episodeId: String?): Observable<Episode> =
            v4<EpisodeDetail>(EpisodeDetailTypeToken().type) { ApiEndpoints.getInstance().getEpisodeDetail(episodeId) }
                .map { episodeOf(it) }

        /**
         * getEpisodeDetail prefers the detail's summary over its episode and emits a blank Episode
         * when the answer has no detail; getEpisodeById and fetchEpisodeUrl both run that same
         * call.
         */
        @JvmStatic
        fun getEpisodeById(episodeId: String?): Observable<Episode> = getEpisodeDetail(episodeId)

        /** The episode with a fresh play_url, for playing after the old URL expired. */
        @JvmStatic
        fun fetchEpisodeUrl(episodeId: String?): Observable<Episode> = getEpisodeDetail(episodeId)

        /** The like toggle of the subscriptions feed's like button, which reverts when it fails. */
        @JvmStatic
        fun getEpisodeState(episodeId: String?): Observable<Episode> = likeOrCancelEpisode(episodeId)

        /** A page of a podcast's episodes, newest first unless [ascending]. */
        @JvmStatic
        fun listEpisodes(podcastId: String?, lastScore: Long, ascending: Boolean): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getPodcastEpisodes(id(podcastId), 20, lastScore, !ascending) }

        /**
         * playlistId is sent as text, not through id().
         */
        @JvmStatic
        fun getPlaylistEpisodes(playlistId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getPlaylistEpisodes(playlistId, limit, lastScore) }

        /**
         * The gateway takes lastScore before limit here, the reverse of most page calls; userId is
         * sent as text.
         */
        @JvmStatic
        @JvmOverloads
        fun listLikedEpisodes(userId: String?, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getUserLikedEpisodes(userId, lastScore, limit) }

        fun getLikeEpisodes(userId: String?, lastScore: Long): Observable<PageBean<ArrayList<Episode>>> =
            listLikedEpisodes(userId, lastScore, 20)

        /**
         * userId goes through id(), so it must be numeric to reach a real user.
         */
        @JvmStatic
        fun getFinishedEpisodes(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getUserFinishedPlayEpisodes(id(userId), limit, lastScore) }

        /**
         * Uses the same played-episodes endpoint as getAddEpisodeList.
         */
        @JvmStatic
        fun getListenedEpisodes(userId: String?, limit: Int, lastScore: Long, type: Int): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getUserPlayedEpisodes(id(userId), limit, lastScore) }

        /** The logged-in user's will-play list. */
        @JvmStatic
        fun listWillPlayEpisodes(limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Episode?>>> =
            v4(typeOf<PageBean<ArrayList<Episode?>>>()) {
                // Items are typed nullable, so callers must skip null entries of the page.
                ApiEndpoints.getInstance().getUserWillPlayEpisodes(currentUserId() ?: "", limit, lastScore)
            }

        /**
         * The body is {"episode_ids":[id]}, and a null id gives an empty array; a blank answer
         * becomes an empty map in parseV4.
         */
        @JvmStatic
        fun removeWillPlayEpisode(episodeId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteUserWillPlay(body("episode_ids" to arrayOf(episodeId))) }

        /**
         * Same one-item body as removeWillPlayEpisode, sent to the played-history delete.
         */
        @JvmStatic
        fun deleteListenedEpisode(episodeId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteUserPlayed(body("episode_ids" to arrayOf(episodeId))) }

        /**
         * Same one-item body, sent to the finished-play delete.
         */
        @JvmStatic
        fun deleteFinishedEpisode(episodeId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteFinishedPlay(body("episode_ids" to arrayOf(episodeId))) }

        /** The user's uploaded episodes whose status is one of [statuses]. */
        @JvmStatic
        @JvmOverloads
        fun listUserCreatedContributions(userId: String?, statuses: Array<String>?, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getUserCreatedContributions(userId, statuses, lastScore, limit) }

        /** Publishes an uploaded audio file as an episode of [podcastId]. */
        @JvmStatic
        fun createEpisode(podcastId: String?, isPrivate: Boolean, channels: Any?, audioId: String?, imageId: String?, description: String?): Observable<Episode> =
            v4(EpisodeTypeToken().type) {
                // Null arguments drop out of the body; channels is serialized by its type, so an
                // array becomes a JSON array and an org.json object is embedded as parsed JSON.
                ApiEndpoints.getInstance().createContribution(
                    body(
                        "podcast_id" to podcastId, "is_private" to isPrivate, "channels" to channels,
                        "audio_guid" to audioId, "image_guid" to imageId, "description" to description
                    )
                )
            }

        // ------------------------------------------------------------------ v4: podcasts, users

        @JvmStatic
        fun getPodcastInfo(podcastId: String?): Observable<Podcast> =
            v4<PodcastDetail>(PodcastDetail::class.java) { ApiEndpoints.getInstance().getPodcastDetail(podcastId) }
                .map { it.summary ?: Podcast() }

        /**
         * getPodcastInfo emits the detail's summary, or a blank Podcast when the answer has none.
         */
        @JvmStatic
        fun getPodcastById(podcastId: String?): Observable<Podcast> = getPodcastInfo(podcastId)

        /**
         * userId goes through id(), so non-numeric text sends 0.
         */
        @JvmStatic
        fun getSubscribedPodcasts(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Podcast>>> =
            v4(PodcastPageTypeToken().type) { ApiEndpoints.getInstance().getUserSubscribedPodcasts(id(userId), limit, lastScore) }

        /** The subscribed podcasts, with their push switches, for the push settings. */
        @JvmStatic
        fun getPushPodcasts(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Podcast>>> =
            getSubscribedPodcasts(userId, limit, lastScore)

        /**
         * categoryId is sent as text; Java callers also get an overload without limit, which
         * defaults to 20.
         */
        @JvmStatic
        @JvmOverloads
        fun listCategoryPodcasts(lastScore: Long, categoryId: String?, limit: Int = 20): Observable<PageBean<ArrayList<Podcast>>> =
            v4(PodcastPageTypeToken().type) { ApiEndpoints.getInstance().getCategoryPodcasts(categoryId, limit, lastScore) }

        /**
         * Podcasts suggested after podcastId was subscribed; podcastId is sent as text.
         */
        @JvmStatic
        fun recommendPodcastsAfterSubscribed(podcastId: String?): Observable<PageBean<ArrayList<Podcast>>> =
            v4(PodcastPageTypeToken().type) { ApiEndpoints.getInstance().getAfterSubscribePodcasts(podcastId) }

        /**
         * Both arguments default, so getClassifyList() asks for the first 20 categories.
         */
        @JvmStatic
        @JvmOverloads
        fun getClassifyList(limit: Int = 20, lastScore: Long = 0L): Observable<PageBean<ArrayList<ClassifyTitleBean>>> =
            v4(typeOf<PageBean<ArrayList<ClassifyTitleBean>>>()) { ApiEndpoints.getInstance().getPodcastCategories(limit, lastScore) }

        /**
         * Asks for up to 100 categories in one page from the start.
         */
        @JvmStatic
        fun fetchClassifyTitles(): Observable<PageBean<ArrayList<ClassifyTitleBean>>> = getClassifyList(100, 0L)

        /**
         * Numeric userId through id(); page size and cursor go as given.
         */
        @JvmStatic
        fun getUserFans(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<User>>> =
            v4(typeOf<PageBean<ArrayList<User>>>()) { ApiEndpoints.getInstance().getUserFans(id(userId), limit, lastScore) }

        /**
         * Same id handling as getUserFans, for the users followed.
         */
        @JvmStatic
        fun getUserFollows(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<User>>> =
            v4(typeOf<PageBean<ArrayList<User>>>()) { ApiEndpoints.getInstance().getUserFollows(id(userId), limit, lastScore) }

        /** Follows ([follow] true) or unfollows a user. */
        @JvmStatic
        fun followUser(userId: String?, follow: Boolean): Observable<Any> =
            v4(Any::class.java) {
                // Both endpoints get the same body; follow only chooses the endpoint, unlike the
                // v1 calls where the server toggles.
                val body = body("user_id" to userId)
                if (follow) ApiEndpoints.getInstance().followUser(body) else ApiEndpoints.getInstance().unfollowUser(body)
            }

        /**
         * Forwards to followUser.
         */
        @JvmStatic
        fun updateFollowStatus(userId: String?, follow: Boolean): Observable<Any> = followUser(userId, follow)

        /**
         * Forwards to followUser.
         */
        @JvmStatic
        fun setFollowUser(userId: String?, follow: Boolean): Observable<Any> = followUser(userId, follow)

        // ------------------------------------------------------------------ v4: comments, replies

        @JvmStatic
        fun fetchCommentPage(episodeId: String?, lastScore: Long, orderBy: Int): Observable<PageBean<ArrayList<Comment>>> =
            v4(CommentPageTypeToken().type) { ApiEndpoints.getInstance().getEpisodeComments(episodeId, 20, lastScore, orderBy) }

        /**
         * The answer is parsed straight into CommentWrapper.
         */
        @JvmStatic
        fun getCommentDetail(commentId: String?): Observable<CommentWrapper> =
            v4(CommentWrapper::class.java) { ApiEndpoints.getInstance().getCommentDetail(commentId) }

        /**
         * Page size is fixed at 20.
         */
        @JvmStatic
        fun listCommentReplies(episodeId: String?, commentId: String?, lastScore: Long, orderBy: Int): Observable<PageBean<ArrayList<Reply>>> =
            v4(ReplyPageTypeToken().type) { ApiEndpoints.getInstance().getCommentReplies(episodeId, commentId, 20, lastScore, orderBy) }

        /** Comments on an episode at [time] seconds of its audio. */
        @JvmStatic
        fun createComment(episodeId: String?, content: String?, time: Long): Observable<CommentWrapper> =
            v4(CommentWrapper::class.java) {
                // time is sent as anchor, the second of the episode's audio the comment belongs
                // to.
                ApiEndpoints.getInstance().createEpisodeComment(episodeId, body("content" to content, "anchor" to time))
            }

        /**
         * Forwards to createComment.
         */
        @JvmStatic
        fun postComment(episodeId: String?, content: String?, time: Long): Observable<CommentWrapper> =
            createComment(episodeId, content, time)

        /** Replies to [commentId]; [rootId] is the reply or comment answered. */
        @JvmStatic
        fun replyToComment(commentId: String?, content: String?, rootId: String?, time: Long): Observable<ReplyWrapper> =
            v4(ReplyWrapper::class.java) {
                // rootId is sent as reply_to_id; a null rootId drops the field.
                ApiEndpoints.getInstance().createCommentReply(
                    commentId, body("content" to content, "reply_to_id" to rootId, "anchor" to time)
                )
            }

        @JvmStatic
        fun createCommentReply(commentId: String?, content: String?, replyToId: String?, extra: Any?): Observable<ReplyWrapper> =
            v4(ReplyWrapper::class.java) {
                // Like replyToComment, but extra is sent as creation_info instead of an anchor,
                // and drops out when null.
                ApiEndpoints.getInstance().createCommentReply(
                    commentId, body("content" to content, "reply_to_id" to replyToId, "creation_info" to extra)
                )
            }

        /**
         * Body {"comment_id":id}; a blank answer becomes an empty map.
         */
        @JvmStatic
        fun deleteComment(commentId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteComment(body("comment_id" to commentId)) }

        /**
         * Body {"reply_id":id}; a blank answer becomes an empty map.
         */
        @JvmStatic
        fun deleteReply(replyId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteReply(body("reply_id" to replyId)) }

        /**
         * Emits the comment as the server returns it after the like.
         */
        @JvmStatic
        fun likeComment(commentId: String?): Observable<Comment> =
            v4(CommentTypeToken().type) { ApiEndpoints.getInstance().likeComment(body("comment_id" to commentId)) }

        /**
         * Same body as likeComment, sent to the cancel endpoint.
         */
        @JvmStatic
        fun cancelLikeComment(commentId: String?): Observable<Comment> =
            v4(CommentTypeToken().type) { ApiEndpoints.getInstance().cancelLikeComment(body("comment_id" to commentId)) }

        /**
         * Forwards to cancelLikeComment.
         */
        @JvmStatic
        fun unlikeComment(commentId: String?): Observable<Comment> = cancelLikeComment(commentId)

        /**
         * Emits the reply as the server returns it after the like.
         */
        @JvmStatic
        fun likeReply(replyId: String?): Observable<Reply> =
            v4(ReplyTypeToken().type) { ApiEndpoints.getInstance().likeReply(body("reply_id" to replyId)) }

        /**
         * Same body as likeReply, sent to the cancel endpoint.
         */
        @JvmStatic
        fun cancelReplyLike(replyId: String?): Observable<Reply> =
            v4(ReplyTypeToken().type) { ApiEndpoints.getInstance().cancelLikeReply(body("reply_id" to replyId)) }

        // ------------------------------------------------------------------ v4: recommend reasons

        @JvmStatic
        fun getEpisodeRecommendReasons(episodeId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<RecommendBean>>> =
            v4(typeOf<PageBean<ArrayList<RecommendBean>>>()) { ApiEndpoints.getInstance().getEpisodeRecommendReasons(episodeId, limit, lastScore) }

        /**
         * The reason detail arrives inside RecommendWapperBean, which EpisodeApi.getRecommend
         * unwraps.
         */
        @JvmStatic
        fun getRecommendDetail(reasonId: String?): Observable<RecommendWapperBean> =
            v4(RecommendWapperTypeToken().type) { ApiEndpoints.getInstance().getRecommendReasonDetail(reasonId) }

        @JvmStatic
        fun createRecommendReason(episodeId: String, content: String?): Observable<RecommendWapperBean> =
            v4(RecommendWapperTypeToken().type) {
                // episodeId is passed to the gateway apart from the body, which carries only
                // content; recommendEpisode instead puts episode_id in the body.
                ApiEndpoints.getInstance().createEpisodeRecommendReason(episodeId, body("content" to content))
            }

        /** Recommends an episode from inside the app with [reason]. */
        @JvmStatic
        fun recommendEpisode(episodeId: String?, reason: String?): Observable<RecommendWapperBean> =
            v4(RecommendWapperTypeToken().type) {
                // The inner endpoint takes both values in the body.
                ApiEndpoints.getInstance().recommendEpisodeByInner(body("episode_id" to episodeId, "content" to reason))
            }

        /**
         * Forwards to recommendEpisode.
         */
        @JvmStatic
        fun postEpisodeRecommend(episodeId: String?, reason: String?): Observable<RecommendWapperBean> =
            recommendEpisode(episodeId, reason)

        /**
         * reasonId keeps its JSON kind: 7L sends {"recommend_reason_id":7}, while the string "7"
         * sends "7".
         */
        @JvmStatic
        fun deleteRecommend(reasonId: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().deleteRecommendReason(body("recommend_reason_id" to reasonId)) }

        /** Replies to a recommend reason; [replyToId] is the reply or reason answered. */
        @JvmStatic
        @JvmOverloads
        fun createReply(reasonId: String?, content: String?, replyToId: String? = reasonId): Observable<ReplyWrapper> =
            v4(ReplyWrapper::class.java) {
                // replyToId defaults to reasonId, so a reply with no other target answers the
                // reason itself.
                ApiEndpoints.getInstance().createRecommendReasonReply(reasonId, body("content" to content, "reply_to_id" to replyToId))
            }

        /**
         * Page size is fixed at 20 and orderBy defaults to 0.
         */
        @JvmStatic
        @JvmOverloads
        fun listRecommendReplies(episodeId: String?, reasonId: String?, lastScore: Long, orderBy: Int = 0): Observable<PageBean<ArrayList<Reply>>> =
            v4(ReplyPageTypeToken().type) {
                ApiEndpoints.getInstance().getRecommendReasonReplies(episodeId, reasonId, 20, lastScore, orderBy)
            }

        /**
         * Likes a reply under a recommend reason, identified by replyId, and emits the reply
         * updated.
         */
        @JvmStatic
        fun likeRecommendReason(replyId: String?): Observable<Reply> =
            v4(ReplyTypeToken().type) { ApiEndpoints.getInstance().likeRecommendReasonReply(body("reply_id" to replyId)) }

        /**
         * Same body as likeRecommendReason, sent to the cancel endpoint.
         */
        @JvmStatic
        fun cancelRecommendReasonReplyLike(replyId: String?): Observable<Reply> =
            v4(ReplyTypeToken().type) { ApiEndpoints.getInstance().cancelLikeRecommendReasonReply(body("reply_id" to replyId)) }

        // ------------------------------------------------------------------ v4: feed, timeline

        /** The square: activities of [types]. */
        @JvmOverloads
        fun getActivities(types: Array<String>?, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<SquareWrapper>>> =
            v4(typeOf<PageBean<ArrayList<SquareWrapper>>>()) { ApiEndpoints.getInstance().getActivities(types, lastScore, limit) }

        /**
         * Both type arrays are passed as given; lastScore and limit default to 0 and 20.
         */
        @JvmStatic
        @JvmOverloads
        fun fetchSubscribedPosts(subscribedTypes: Array<String>?, postTypes: Array<String>?, lastScore: Long = 0L, limit: Int = 20): Observable<PageBean<ArrayList<Post>>> =
            v4(PostPageTypeToken().type) { ApiEndpoints.getInstance().getSubscribedPosts(subscribedTypes, postTypes, lastScore, limit) }

        /**
         * The body is caller-built JSON bytes, sent unchanged.
         */
        @JvmStatic
        fun reportHomeFeedBehaviors(body: ByteArray): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().reportHomefeedBehaviors(body) }

        /**
         * Goes through the v1 gateway, so the token is also passed as an argument and errors
         * follow parseV1.
         */
        @JvmStatic
        fun suggestClickMetrics(body: ByteArray): Observable<Any> =
            v1Any { AuthApi.getInstance().reportSuggestMetrics(token(), body) }

        // ------------------------------------------------------------------ upload tokens and files

        /** An OSS upload token and object name for a file of [fileType]. */
        @JvmStatic
        fun getUploadConfig(fileType: String?): Observable<AliTokenWrapper> =
            v4(AliTokenWrapperTypeToken().type) { ApiEndpoints.getInstance().getUploadConfig(fileType) }

        /** An OSS upload token for an image. */
        @JvmStatic
        fun getUploadToken(): Observable<AliTokenWrapper> = getUploadConfig(FILE_TYPE_IMAGE)

        /**
         * Asks with FILE_TYPE_FILE, so the token is for a file upload rather than an image.
         */
        @JvmStatic
        fun getAliToken(): Observable<AliTokenWrapper> = getUploadConfig(FILE_TYPE_FILE)

        /**
         * Same request as getAliToken.
         */
        @JvmStatic
        fun requestUploadToken(): Observable<AliTokenWrapper> = getUploadConfig(FILE_TYPE_FILE)

        /** The image upload token, fetched on the calling thread; null when it could not be read. */
        @JvmStatic
        fun fetchStsToken(): AliTokenWrapper? = try {
            // Blocks the calling thread on the request, so it must not run on the main thread.
            parseV4<AliTokenWrapper>(ApiEndpoints.getInstance().getUploadConfig(FILE_TYPE_IMAGE), AliTokenWrapperTypeToken().type)
        } catch (ex: Exception) {
            // Any failure, HTTP or parse, becomes null.
            null
        }

        /**
         * Forwards to fetchStsToken.
         */
        @JvmStatic
        fun fetchAliToken(): AliTokenWrapper? = fetchStsToken()

        /** Uploads a local image on the calling thread and returns its object key, "" on failure. */
        @JvmStatic
        fun uploadFile(path: String): String {
            // Without a token, no upload is tried and the result is empty.
            val token = fetchStsToken() ?: return ""
            val oss = LcAliOSSWrapper.getInstance()
            // The token is stored on the shared wrapper instance just before the upload.
            oss.tokenBean = token.stsToken
            // The object key is the guid from the token answer; a null upload result becomes an
            // empty string.
            return oss.uploadBlocking(path, token.guid) ?: ""
        }

        /** [uploadFile] on the io scheduler; an upload that fails is an error. */
        @JvmStatic
        fun uploadFileAsync(path: String): Observable<String> =
            Observable.fromCallable { uploadFile(path).ifEmpty { throw v4Exception(0, "上传失败", null) } }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // ui.user.FileType's numbers: 1 audio (RecordUploadViewModel sends it), 2 image, 3 OPML file
        private const val FILE_TYPE_IMAGE = "2"
        private const val FILE_TYPE_FILE = "3"

        // ------------------------------------------------------------------ v4: pay and reward

        /** A recharge order paid by Alipay ([channel] 0) or WeChat (1). */
        @JvmStatic
        fun createRechargeOrder(channel: Int, amount: Float): Observable<PayBean> =
            v4(PayBeanTypeToken().type) {
                // Any channel other than 0 goes to WeChat, so channel 2 also pays by WeChat;
                // amount is sent as a JSON number.
                val body = body("amount" to amount)
                if (channel == 0) ApiEndpoints.getInstance().rechargeAlipay(body) else ApiEndpoints.getInstance().rechargeWeixin(body)
            }

        /** Confirms an Alipay recharge. */
        @JvmStatic
        fun fetchHistory(orderId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().confirmAlipayRecharge(body("order_id" to orderId)) }

        /** Confirms a WeChat recharge. */
        @JvmStatic
        fun queryRechargeOrder(orderId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().confirmWeixinRecharge(body("order_id" to orderId)) }

        /**
         * Confirms an Alipay recharge through fetchHistory.
         */
        @JvmStatic
        fun aliPayConfirm(orderId: String?): Observable<Any> = fetchHistory(orderId)

        /**
         * Confirms a WeChat recharge through queryRechargeOrder.
         */
        @JvmStatic
        fun confirmWeixinPay(orderId: String?): Observable<Any> = queryRechargeOrder(orderId)

        /** A live-room recharge order paid by Alipay ([channel] 0) or WeChat (1). */
        @JvmStatic
        fun createOrder(channel: Int, amount: Float): Observable<PayBean> =
            v4(PayBeanTypeToken().type) {
                // Live-room counterpart of createRechargeOrder, with the same rule: 0 picks
                // Alipay, anything else WeChat.
                val body = body("amount" to amount)
                if (channel == 0) ApiEndpoints.getInstance().liveRechargeAlipay(body) else ApiEndpoints.getInstance().liveRechargeWeixin(body)
            }

        /**
         * Forwards to createOrder.
         */
        @JvmStatic
        fun fetchRecharge(channel: Int, amount: Float): Observable<PayBean> = createOrder(channel, amount)

        /** Confirms a live Alipay recharge. */
        @JvmStatic
        fun fetchOrder(orderId: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().confirmLiveAlipayRecharge(body("order_id" to orderId)) }

        /** Confirms a live WeChat recharge. */
        @JvmStatic
        fun fetchBubble(orderId: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().confirmLiveWeixinRecharge(body("order_id" to orderId)) }

        /** Buys a paid podcast by Alipay ([payType] 0) or WeChat (1). */
        @JvmStatic
        fun buyPodcast(payType: Int, podcastId: String): Observable<PayBean> =
            v4(PayBeanTypeToken().type) {
                // Same rule: payType 0 picks Alipay, any other value WeChat.
                val body = body("podcast_id" to podcastId)
                if (payType == 0) ApiEndpoints.getInstance().buyAlipay(body) else ApiEndpoints.getInstance().buyWeixin(body)
            }

        /**
         * anchor keeps its JSON kind and is dropped when null.
         */
        @JvmStatic
        fun rewardEpisode(episodeId: String?, count: Int, anchor: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().rewardEpisode(body("episode_id" to episodeId, "count" to count, "anchor" to anchor)) }

        /**
         * The episode id is sent under contribution_id.
         */
        @JvmStatic
        fun rewardContribution(episodeId: String?, count: Int, anchor: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().rewardContribution(body("contribution_id" to episodeId, "count" to count, "anchor" to anchor)) }

        /** Rewards a user with [amount] coins. */
        @JvmStatic
        fun rewardUser(userId: String?, amount: Number?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().rewardUser(body("user_id" to userId, "amount" to amount)) }

        /** Sends [count] of the gift [goodsId] to a live-room user. */
        @JvmStatic
        fun rewardUser(roomUserId: Number?, goodsId: Number?, count: Int): Observable<Any> =
            v4(Any::class.java) {
                // Sends target, gift id and count; a null id drops its field.
                ApiEndpoints.getInstance().liveRewardUser(body("target_room_user_id" to roomUserId, "goods_id" to goodsId, "count" to count))
            }

        /**
         * Gift catalogue, parsed straight into ListGoods.
         */
        @JvmStatic
        fun getLiveGoods(): Observable<ListGoods> =
            v4(ListGoods::class.java) { ApiEndpoints.getInstance().getGoodsRewards() }

        /**
         * Recharge packages, parsed straight into ListRechargeGoods.
         */
        @JvmStatic
        fun getRechargeGoods(): Observable<ListRechargeGoods> =
            v4(ListRechargeGoods::class.java) { ApiEndpoints.getInstance().getAndroidRechargeGoods() }

        /**
         * Room ranking, parsed straight into RankingWapper.
         */
        @JvmStatic
        fun getRoomUserRanking(roomId: String?): Observable<RankingWapper> =
            v4(RankingWapper::class.java) { ApiEndpoints.getInstance().getRoomUserRanking(roomId) }

        /** Real-name verification before creating a room. */
        @JvmStatic
        fun verifyIdentity(name: String?, idNumber: String?): Observable<Verify> =
            v4(VerifyTypeToken().type) { ApiEndpoints.getInstance().verifyLiveUser(body("name" to name, "id_number" to idNumber)) }

        @JvmOverloads
        fun getLiveWithdrawOrders(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<LiveWithdrawOrder>>> =
            v4(LiveWithdrawOrderPageTypeToken().type) { ApiEndpoints.getInstance().getLiveWithdrawOrders(null, lastScore, limit) }

        /**
         * roomUserId is passed unchanged; fetchOrders with an Int first argument forwards here.
         */
        @JvmOverloads
        fun getLiveRewardOrders(roomUserId: Int, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<LiveRewardOrder>>> =
            v4(typeOf<PageBean<ArrayList<LiveRewardOrder>>>()) { ApiEndpoints.getInstance().getLiveRewardOrders(null, roomUserId, lastScore, limit) }

        fun bindAliPay(bindCode: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().bindAlipay(body("auth_code" to bindCode)) }

        /**
         * The bubble amount is sent as a JSON number.
         */
        fun withdrawBubble(bubbleAmount: Long): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().withdrawLiveAlipay(body("bubble_amount" to bubbleAmount)) }

        /**
         * The gateway takes type before the cursor, unlike this method's parameter order.
         */
        @JvmStatic
        fun listLiveUserWarns(roomId: String?, targetId: String?, lastScore: Long, limit: Int, type: Int): Observable<PageBean<ArrayList<LiveWarn>>> =
            v4(LiveWarnPageTypeToken().type) { ApiEndpoints.getInstance().getRoomWarnRecords(roomId, targetId, type, lastScore, limit) }

        /**
         * The body carries only target_id and remark; a null remark drops out.
         */
        @JvmStatic
        fun banRoom(targetId: String?, remark: String?, ignored: Any?): Observable<LiveWarn> =
            v4(LiveWarn::class.java) { ApiEndpoints.getInstance().banLiveUser(body("target_id" to targetId, "remark" to remark)) }

        @JvmStatic
        fun warnRoom(targetId: String?, remark: String?, ignored: Any?, type: Int): Observable<LiveWarn> =
            v4(LiveWarn::class.java) {
                // type is sent as notification_target_type.
                ApiEndpoints.getInstance().warnLiveAdmin(body("target_id" to targetId, "remark" to remark, "notification_target_type" to type))
            }

        /** Unread notification count. */
        @JvmStatic
        fun getUnreadNoticeCount(): Observable<NoticeUnReadBean> =
            v1(typeOf<ResponseBean<NoticeUnReadBean>>(), { NoticeUnReadBean(0) }) {
                // An answer without data emits a count of 0.
                AuthApi.getInstance().getUnreadNotificationCount(token())
            }

        /**
         * Forwards to getUnreadNoticeCount.
         */
        @JvmStatic
        fun getNoticeUnRead(): Observable<NoticeUnReadBean> = getUnreadNoticeCount()

        // ------------------------------------------------------------------ playlists, stats, profile

        @JvmStatic
        fun getPlaylistById(playlistId: String?): Observable<PlaylistDetailBean> =
            v4(PlaylistDetailBean::class.java) { ApiEndpoints.getInstance().getPlaylistDetail(playlistId) }

        /** Collects or uncollects a playlist (the server toggles). */
        @JvmStatic
        fun toggleCollectPlaylist(playlistId: String?, trace: TraceBean?): Observable<Episode> =
            v1(EpisodeResponseTypeToken().type, { Episode() }) {
                // The answer's data is read as an Episode, a blank one when absent;
                // collectPlaylist sends the same request without reading the data.
                AuthApi.getInstance().collectPlaylist(token(), playlistId, trace?.traceInfo, trace?.traceId, trace?.sceneId)
            }

        /** Playlists the user created. */
        @JvmStatic
        fun getUserPlayLists(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<DiscoverBean>>> =
            v1(typeOf<ResponseBean<PageBean<ArrayList<DiscoverBean>>>>(), { PageBean() }) {
                // userId is passed last and as text.
                AuthApi.getInstance().listCreatedPlaylists(token(), limit, lastScore, userId)
            }

        /** Playlists the user collected. */
        @JvmStatic
        fun getUserCollects(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<DiscoverBean>>> =
            v1(typeOf<ResponseBean<PageBean<ArrayList<DiscoverBean>>>>(), { PageBean() }) {
                // Same shape as getUserPlayLists, for collected playlists.
                AuthApi.getInstance().listCollectedPlaylists(token(), limit, lastScore, userId)
            }

        /** Episodes the user played, to pick from when filling a playlist. */
        @JvmStatic
        fun getAddEpisodeList(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<Episode>>> =
            v4(EpisodePageTypeToken().type) { ApiEndpoints.getInstance().getUserPlayedEpisodes(id(userId), limit, lastScore) }

        /** Listening time per podcast, for the week ([pageType] 1) or in total (0). */
        @JvmStatic
        fun getTimeLengthList(pageType: Int, lastScore: Long): Observable<PageBean<ArrayList<TimeLengthBean>>> =
            v1(typeOf<ResponseBean<PageBean<ArrayList<TimeLengthBean>>>>(), { PageBean() }) {
                // Page size is fixed at 20; pageType and lastScore go as given.
                AuthApi.getInstance().listListenPodcastStats(token(), 20, pageType, lastScore)
            }

        /** The user's recommend reasons, shown on the profile. */
        @JvmStatic
        fun fetchPageList(userId: String?, limit: Int, lastScore: Long): Observable<PageBean<ArrayList<RecommendBean>>> =
            v4(typeOf<PageBean<ArrayList<RecommendBean>>>()) {
                // The gateway order is lastScore, then limit.
                ApiEndpoints.getInstance().getUserRecommendReasons(userId, lastScore, limit)
            }

        /** Who is listening to an episode now. */
        @JvmStatic
        fun listEpisodeListeners(episodeId: String?): Observable<Listener> =
            v1(typeOf<ResponseBean<Listener>>(), { Listener() }) {
                // The episode id goes through id(), so it must be numeric.
                AuthApi.getInstance().listListeningUsers(token(), id(episodeId))
            }

        // ------------------------------------------------------------------ live rooms (v4)

        /** The "detail" member of a v4 room answer. */
        private fun roomOf(json: JsonObject): Room =
            gson.fromJson(json.get("detail") ?: json, Room::class.java) ?: throw v4Exception(0, "数据解析失败", null)

        /**
         * Read as a raw JsonObject first, so roomOf can take the detail member, or the whole
         * object when that member is missing; a null result fails with a parse error.
         */
        @JvmStatic
        fun getRoomDetail(roomId: String?): Observable<Room> =
            v4<JsonObject>(JsonObject::class.java) { ApiEndpoints.getInstance().getRoomDetail(roomId) }.map { roomOf(it) }

        /**
         * Forwards to getRoomDetail.
         */
        @JvmStatic
        fun getRoomById(roomId: String?): Observable<Room> = getRoomDetail(roomId)

        /**
         * Forwards to getRoomDetail.
         */
        @JvmStatic
        fun fetchRoom(roomId: String?): Observable<Room> = getRoomDetail(roomId)

        /** The tokens to join a room's audio and message channels. */
        @JvmStatic
        fun joinRoom(roomId: String?): Observable<JoinRoom> =
            v4(JoinRoomTypeToken().type) { ApiEndpoints.getInstance().getRoomJoinToken(roomId) }

        /**
         * Forwards to joinRoom.
         */
        @JvmStatic
        fun fetchJoinRoom(roomId: String?): Observable<JoinRoom> = joinRoom(roomId)

        @JvmStatic
        fun createRoom(title: String?, description: String?, kindId: Any?, typeId: Any?, subjectId: Any?, background: String?): Observable<JoinRoom> =
            v4(JoinRoomTypeToken().type) {
                // The id arguments keep their JSON kind and null ones drop out; typeId is sent as
                // room_typ.
                ApiEndpoints.getInstance().createRoom(
                    body(
                        "title" to title, "description" to description, "room_kind_id" to kindId,
                        "room_typ" to typeId, "room_subject_id" to subjectId, "background" to background
                    )
                )
            }

        /**
         * The gateway order is lastScore, then limit.
         */
        @JvmStatic
        @JvmOverloads
        fun listRooms(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<Room>>> =
            v4(typeOf<PageBean<ArrayList<Room>>>()) { ApiEndpoints.getInstance().getRooms(lastScore, limit) }

        /**
         * Body {"room_id":id}; a blank answer becomes an empty map.
         */
        @JvmStatic
        fun destroyRoom(roomId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().destroyRoom(body("room_id" to roomId)) }

        /** Changes a room's fields; only the ones given are sent. */
        @JvmStatic
        @JvmOverloads
        fun updateRoom(
            roomId: String?,
            title: String? = null,
            description: String? = null,
            topic_tags: Any? = null,
            room_kind_id: Any? = null,
            txt_chat_write_level: Any? = null,
            max_participant: Any? = null,
            settings: Any? = null,
            room_typ: Any? = null,
            room_subject_id: Any? = null
        ): Observable<Any> =
            v4(Any::class.java) {
                // settings is serialized by Gson, so a map becomes a nested object; saveRoomBgm
                // sends settings {"bgm": …} through this same endpoint.
                ApiEndpoints.getInstance().updateRoom(
                    body(
                        "room_id" to roomId, "title" to title, "description" to description,
                        "topic_tags" to topic_tags, "room_kind_id" to room_kind_id,
                        "txt_chat_write_level" to txt_chat_write_level, "max_participant" to max_participant,
                        "settings" to settings, "room_typ" to room_typ, "room_subject_id" to room_subject_id
                    )
                )
            }

        /**
         * Same endpoint as refreshSeats, which sends an empty body instead of room_id.
         */
        @JvmStatic
        fun leaveLiveRoom(roomId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().leaveLiveHost(body("room_id" to roomId)) }

        /** Accepts ([action] 1) or refuses an invitation to be a host of [roomId]. */
        @JvmStatic
        fun handleHostRequest(roomId: String?, action: Int): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().auditBehostRequest(body("room_id" to roomId, "action" to action)) }

        /** Asks the room owner to become a host; answers the caller's room as joined. */
        @JvmStatic
        fun createBeHostRequest(): Observable<JoinRoom> =
            v4(JoinRoomTypeToken().type) { ApiEndpoints.getInstance().createBehostRequest(body()) }

        /** Invites user [userId], in the room, to become a host (the user card's 邀请上麦). */
        @JvmStatic
        fun inviteUser(userId: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().inviteBehostRequest(body("target_user_id" to userId)) }

        /** A page of a room's users ([isOnlyHost] 1: hosts only). */
        @JvmStatic
        fun listRoomMembers(roomId: String?, isOnlyHost: Int, lastScore: Long): Observable<PageBean<ArrayList<LiveUser>>> =
            v4(typeOf<PageBean<ArrayList<LiveUser>>>()) { ApiEndpoints.getInstance().getRoomUsers(roomId, isOnlyHost, lastScore, 20) }

        /** A page of a room's users ([isOnlyHost] 1: hosts only). */
        @JvmStatic
        fun getRoomUsers(roomId: String?, isOnlyHost: Int, lastScore: Long): Observable<PageBean<ArrayList<LiveUser?>>> =
            v4(typeOf<PageBean<ArrayList<LiveUser?>>>()) { ApiEndpoints.getInstance().getRoomUsers(roomId, isOnlyHost, lastScore, 20) }

        /** Live profiles of room users by room-user id. */
        @JvmStatic
        fun getRoomUserInfos(roomUserIds: Array<String>?): Observable<RoomUserMap> =
            v4(RoomUserMap::class.java) { ApiEndpoints.getInstance().getLiveUserInfos(roomUserIds) }

        /** Live profiles by user id, keyed by the user id. */
        @JvmStatic
        fun getRoomUsersWithIds(userIds: Array<String>?): Observable<HashMap<String, LiveUser>> =
            v4<JsonObject>(JsonObject::class.java) { ApiEndpoints.getInstance().getLiveUserInfosByIds(userIds) }
                .map { json ->
                    gson.fromJson<HashMap<String, LiveUser>>(json.get("liveUsers") ?: JsonObject(), typeOf<HashMap<String, LiveUser>>())
                        ?: HashMap()
                }


        // ------------------------------------------------------------------ v4: notices, statuses, timeline

        /** The review status of the contributions with these ids. */
        @JvmStatic
        fun getEpisodeStatuses(ids: Array<String?>?): Observable<ContributionReviewStatus> =
            v4(ContributionReviewStatus::class.java) {
                // Null ids are removed before sending; a null array is sent as null.
                ApiEndpoints.getInstance().getEpisodeStatus(ids?.filterNotNull()?.toTypedArray())
            }

        /** The comment anchors of an episode between [minAnchor] and [maxAnchor] seconds. */
        @JvmStatic
        fun getTimeline(episodeId: Long, minAnchor: Long, maxAnchor: Long): Observable<TimelineWrapper> =
            v4(TimelineWrapper::class.java) { ApiEndpoints.getInstance().getEpisodeTimeline(episodeId, minAnchor, maxAnchor) }

        // ------------------------------------------------------------------ v4: live rooms, chats, songs

        @JvmStatic
        fun fetchRoomKinds(): Observable<ObjectWrapper>? =
            v4(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getRoomKinds() }

        /**
         * Forwards to fetchRoomKinds.
         */
        @JvmStatic
        fun getRoomWrapper(): Observable<ObjectWrapper>? = fetchRoomKinds()

        /** The rooms the logged-in user created. */
        @JvmStatic
        fun listUserCreatedRooms(): Observable<ObjectWrapper> =
            v4(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getLiveUserRooms() }

        /** The followed users who are in a room now. */
        @JvmStatic
        fun listUserFollowRooms(): Observable<ObjectWrapper> =
            v4(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getLiveUserFollows() }

        /** The live coin account of the logged-in user. */
        @JvmStatic
        fun fetchAccount(): Observable<ObjectWrapper> =
            v4(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getLiveUserAccount() }

        /**
         * Forwards to fetchAccount.
         */
        @JvmStatic
        fun getLiveAccount(): Observable<ObjectWrapper> = fetchAccount()

        /** Posts a chat message to the room, addressed to [roomUserIds] (none: everybody). */
        @JvmStatic
        fun createChat(content: String?, roomUserIds: Array<Int>?): Observable<ObjectWrapper> =
            v4(ObjectWrapperTypeToken().type) {
                // roomUserIds becomes a JSON array of numbers; null drops the field.
                ApiEndpoints.getInstance().createRoomChat(body("content" to content, "target_room_user_ids" to roomUserIds))
            }

        /**
         * A wrapper without chat is a parse error rather than an empty chat.
         */
        @JvmStatic
        fun getRoomChatDetail(chatId: Long): Observable<RoomChat> =
            v4<ObjectWrapper>(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getRoomChatDetail(chatId) }
                .map { it.chat ?: throw v4Exception(0, "数据解析失败", null) }

        /** A page of a room's chat messages; the answer's "chats" become the page's list. */
        @JvmStatic
        @JvmOverloads
        fun getRoomChats(roomId: Long, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<RoomChat>>> =
            v4<ChatPageBean<ArrayList<RoomChat>>>(typeOf<ChatPageBean<ArrayList<RoomChat>>>()) {
                // The first two gateway arguments are always null. The map below copies chats into
                // list when list is missing, so callers read list either way.
                ApiEndpoints.getInstance().getRoomChats(null, null, roomId, lastScore, limit)
            }.map { page -> page.also { if (it.list == null) it.list = it.chats ?: ArrayList() } }

        /** A song's detail with its play URL. */
        @JvmStatic
        fun fetchSongDetail(songId: Long?): Observable<LiveMusic> =
            v4<ObjectWrapper>(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getRoomSongDetail(songId?.toString()) }
                .map { wrapper ->
                    val detail = wrapper.songDetail
                    // A missing detail or summary gives a blank LiveMusic.
                    val song = detail?.songSummary ?: LiveMusic()
                    // A non-empty playUrl from the detail replaces the summary's; an empty one
                    // leaves it.
                    if (!detail?.playUrl.isNullOrEmpty()) song.playUrl = detail?.playUrl
                    song
                }

        /** Songs matching [keyword] of [songTypes], for the room's background music. */
        @JvmStatic
        fun searchRoomSongs(keyword: String?, songTypes: Array<String>?, lastScore: Long, limit: Int): Observable<PageBean<ArrayList<LiveMusic>>> =
            v4<ObjectWrapper>(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().searchSongs(keyword, songTypes, lastScore, limit) }
                .map { wrapper ->
                    PageBean<ArrayList<LiveMusic>>().apply {
                        // No songs gives an empty list.
                        list = wrapper.songs ?: ArrayList()
                        // Paging fields are not taken from the answer; every page gets
                        // ListResponse(0L, false).
                        listResponse = ListResponse(0L, false)
                    }
                }

        /** The hot songs offered as background music. */
        @JvmStatic
        fun getLiveHotSongs(): Observable<ArrayList<LiveMusic>> =
            v4<ObjectWrapper>(ObjectWrapperTypeToken().type) { ApiEndpoints.getInstance().getHotSongs() }
                .map { it.songs ?: ArrayList() }

        /** Leaves the caller's seat (下麦 on the user's own card). */
        @JvmStatic
        fun refreshSeats(): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().leaveLiveHost(body()) }

        /** Takes user [userId] off their seat (the owner's 下麦 on the user card). */
        @JvmStatic
        fun verifyUser(userId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().removeLiveHost(body("target_user_id" to userId)) }

        /** Stores the background music playing in a room, so later joiners hear it. */
        @JvmStatic
        fun saveRoomBgm(roomId: String?, bgm: Any?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().updateRoom(body("room_id" to roomId, "settings" to mapOf("bgm" to bgm))) }

        // ------------------------------------------------------------------ v4: live orders

        /** Live reward orders (gifts sent) of room user [roomUserId] (0: the caller's). */
        @JvmStatic
        fun fetchOrders(roomUserId: Int, lastScore: Long, limit: Int): Observable<PageBean<ArrayList<LiveRewardOrder>>> =
            getLiveRewardOrders(roomUserId, lastScore, limit)

        /** Whether a live Alipay recharge order is paid. */
        @JvmStatic
        fun checkRechargeOrderStatus(orderId: Long): Observable<Any> = fetchOrder(orderId.toString())

        /** Whether a live WeChat recharge order is paid. */
        @JvmStatic
        fun checkRewardOrderStatus(orderId: Long): Observable<Any> = fetchBubble(orderId.toString())

        // ------------------------------------------------------------------ misc

        /** Stores the adolescent-mode password with the user's profile. */
        @JvmStatic
        fun uploadAdolescentPsw(password: String?): Observable<User>? =
            updateUserInfo(mapOf("adolescent_password" to password))

        /** Binds an Alipay account with the auth code from Alipay. */
        @JvmStatic
        fun bindAccount(bindCode: String?): Observable<Any> = bindAliPay(bindCode)

        /** Withdraws [coinAmount] from the account of owner [ownerId] to the bound Alipay account. */
        @JvmStatic
        fun withdrawAlipay(coinAmount: String?, ownerId: String?): Observable<Any> =
            v4(Any::class.java) { ApiEndpoints.getInstance().withdrawAlipay(body("amount" to coinAmount, "owner_id" to ownerId)) }

        // ------------------------------------------------------------------ v4: home, daily, search

        /** The home banners of [types]. */
        @JvmStatic
        fun getHomeBanners(types: Array<String>?): Observable<BannerWrapperBean> =
            v4(BannerWrapperBean::class.java) { ApiEndpoints.getInstance().getHomeBanners(types) }

        /** The next containers of the home feed; [refresh] starts it again from the top. */
        @JvmStatic
        fun getHomeFeed(refresh: Boolean): Observable<HomeFeedListBean> =
            v4(HomeFeedListBean::class.java) { ApiEndpoints.getInstance().getHomeFeed(if (refresh) 1 else 0) }

        /** A page of the daily picks; callers name the cursor [lastScore] or [scrollAt]. */
        @JvmStatic
        @JvmOverloads
        fun getDailyRecommendList(lastScore: Long = 0L, scrollAt: Long = lastScore, limit: Int = 20): Observable<PageBean<ArrayList<DailyRecommendBean>>> =
            v1(DailyRecommendPageResponseTypeToken().type, { PageBean() }) {
                // Only scrollAt reaches the gateway, and it defaults to lastScore:
                // getDailyRecommendList(50) sends 50, getDailyRecommendList(50, 80) sends 80.
                AuthApi.getInstance().getDailyRecommend(token(), scrollAt, limit)
            }

        /**
         * A search page of [types] (all kinds when none); [filter], when given, is the one
         * search type to look in.
         */
        @JvmStatic
        @JvmOverloads
        fun search(
            keyword: String?,
            limit: Int = 20,
            last_score: Long = 0L,
            types: Array<String>? = null,
            raw_query: String? = null,
            metrics_id: String? = null,
            filter: String? = null
        ): Observable<PageBean<ArrayList<SearchBean>>> =
            v4(SearchBeanPageTypeToken().type) {
                // types wins when given; otherwise filter becomes a one-item array, so filter "2"
                // sends ["2"], and with neither, null is sent.
                val searchTypes = types ?: filter?.let { arrayOf(it) }
                // limit is sent as text.
                ApiEndpoints.getInstance().search(keyword, limit.toString(), last_score, searchTypes, raw_query, metrics_id)
            }

        /** The "all" tab: what the server recommends for the query across kinds. */
        @JvmStatic
        @JvmOverloads
        fun searchAll(keyword: String?, limit: Int = 20, last_score: Long = 0L, raw_query: String? = null, metrics_id: String? = null): Observable<PageBean<ArrayList<SearchBean>>> =
            v4(SearchBeanPageTypeToken().type) {
                // Passes null where search passes types.
                ApiEndpoints.getInstance().getSearchRecommendations(keyword, limit.toString(), last_score, null, raw_query, metrics_id)
            }

        /**
         * This wrapper takes last_score before limit, the reverse of search, and passes them to
         * search in its order.
         */
        @JvmStatic
        @JvmOverloads
        fun searchPodcasts(keyword: String?, last_score: Long = 0L, limit: Int = 20, raw_query: String? = null, metrics_id: String? = null): Observable<PageBean<ArrayList<SearchBean>>> =
            search(keyword, limit, last_score, arrayOf(SEARCH_TYPE_PODCAST), raw_query, metrics_id)

        /**
         * Same argument order as searchPodcasts, with the user type.
         */
        @JvmStatic
        @JvmOverloads
        fun searchUsers(keyword: String?, last_score: Long = 0L, limit: Int = 20, raw_query: String? = null, metrics_id: String? = null): Observable<PageBean<ArrayList<SearchBean>>> =
            search(keyword, limit, last_score, arrayOf(SEARCH_TYPE_USER), raw_query, metrics_id)

        /**
         * Same argument order as searchPodcasts, with the playlist type.
         */
        @JvmStatic
        @JvmOverloads
        fun searchPlaylists(keyword: String?, lastScore: Long = 0L, limit: Int = 20, raw_query: String? = null, metrics_id: String? = null): Observable<PageBean<ArrayList<SearchBean>>> =
            search(keyword, limit, lastScore, arrayOf(SEARCH_TYPE_PLAYLIST), raw_query, metrics_id)

        /** Episodes matching [keyword_string], optionally within one podcast (v1). */
        @JvmStatic
        @JvmOverloads
        fun searchEpisodeList(keyword_string: String?, last_score: Long = 0L, raw_query: String? = null, podcast_id: String? = null, limit: Int = 20): Observable<PageBean<ArrayList<SearchBean>>> =
            v1(SearchBeanPageResponseTypeToken().type, { PageBean() }) {
                // A null keyword falls back to raw_query; a null podcast_id is sent as an empty
                // string, and last_score as text.
                AuthApi.getInstance().searchEpisodesInPodcast(token(), keyword_string ?: raw_query, limit, last_score.toString(), podcast_id ?: "")
            }

        /** Suggestions while typing. */
        @JvmStatic
        fun getSearchThinkList(keyword: String?): Observable<SearchThinkListBean> =
            v4(SearchThinkListTypeToken().type) { ApiEndpoints.getInstance().getSearchSuggestions(keyword, null) }

        private const val SEARCH_TYPE_EPISODE = "1"
        /**
         * These single values fill the types array of searchPodcasts, searchUsers and
         * searchPlaylists.
         */
        private const val SEARCH_TYPE_PODCAST = "2"
        private const val SEARCH_TYPE_USER = "4"
        private const val SEARCH_TYPE_PLAYLIST = "8"


        // ------------------------------------------------------------------ v4: wallet accounts and orders

        /** The caller's wallet accounts (personal, and one per podcast they host). */
        @JvmStatic
        fun getAccounts(): Observable<AccountResultBean> =
            v4(AccountResultBean::class.java) { ApiEndpoints.getInstance().getTradeAccounts(null) }

        /**
         * Forwards to getAccounts.
         */
        @JvmStatic
        fun getAccountInfo(): Observable<AccountResultBean> = getAccounts()

        /** Which of phone, WeChat and Alipay the caller has bound. */
        @JvmStatic
        fun getBoundTypes(): Observable<BoundTypes> =
            v4(BoundTypes::class.java) { ApiEndpoints.getInstance().getUserBinds(null) }

        /**
         * Forwards to getBoundTypes.
         */
        @JvmStatic
        fun checkBoundAccounts(): Observable<BoundTypes> = getBoundTypes()

        /**
         * The gateway's first argument is always null.
         */
        @JvmStatic
        @JvmOverloads
        fun getRechargeOrders(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<RechargeOrder>>> =
            v4(typeOf<PageBean<ArrayList<RechargeOrder>>>()) { ApiEndpoints.getInstance().getRechargeOrders(null, lastScore, limit) }

        /** Rewards the caller gave to people. */
        @JvmStatic
        @JvmOverloads
        fun getPersonRewardOrders(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<RewardOrder>>> =
            v4(typeOf<PageBean<ArrayList<RewardOrder>>>()) { ApiEndpoints.getInstance().getUserRewardOrders(null, null, lastScore, limit) }

        /** Rewards of [rewardType] that [userId] received. */
        @JvmStatic
        @JvmOverloads
        fun getRewardOrders(lastScore: Long, rewardType: Int, userId: String?, limit: Int = 20): Observable<PageBean<ArrayList<RewardOrder>>> =
            v4(typeOf<PageBean<ArrayList<RewardOrder>>>()) {
                // rewardType becomes a one-item string array, so 2 sends ["2"].
                ApiEndpoints.getInstance().getRewardOrders(null, arrayOf(rewardType.toString()), userId, lastScore, limit)
            }

        /** Podcasts the caller bought. */
        @JvmStatic
        @JvmOverloads
        fun getPurchasedOrders(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<BuyOrder>>> =
            v4(BuyOrderPageTypeToken().type) { ApiEndpoints.getInstance().getUserBuyOrders(lastScore, limit) }

        /**
         * Uses the default limit of 20.
         */
        @JvmStatic
        fun fetchBuyOrders(lastScore: Long): Observable<PageBean<ArrayList<BuyOrder>>> = getPurchasedOrders(lastScore)

        /** Sales of podcast [podcastId]. */
        @JvmStatic
        @JvmOverloads
        fun getSoldOrders(podcastId: String?, lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<BuyOrder>>> =
            v4(BuyOrderPageTypeToken().type) { ApiEndpoints.getInstance().getPodcastBuyOrders(podcastId, lastScore, limit) }

        /** Withdrawals from the accounts of [ownerId] with the given statuses. */
        @JvmStatic
        fun fetchOrders(lastScore: Long, ownerId: String?, statuses: Array<String>?): Observable<PageBean<ArrayList<WithdrawOrder>>> =
            v4(typeOf<PageBean<ArrayList<WithdrawOrder>>>()) {
                // ownerId becomes a one-item array, or null when absent, and page size is fixed at
                // 20. This overloads fetchOrders(Int, Long, Int), which lists live reward orders,
                // so the argument types decide which one runs.
                ApiEndpoints.getInstance().getWithdrawOrders(ownerId?.let { arrayOf(it) }, statuses, lastScore, 20)
            }


        // ------------------------------------------------------------------ v4: anchor events, live recharge orders

        /** The events (comments, rewards …) at the given seconds of an episode. */
        @JvmStatic
        fun listAnchorEvents(episodeId: Long, seconds: Array<String?>?, eventTypes: Array<String>?): Observable<EventMapWrapper> =
            v4(EventMapWrapper::class.java) {
                // Null seconds are removed; a null array is sent as null.
                ApiEndpoints.getInstance().getEpisodeAnchorEvents(episodeId, seconds?.filterNotNull()?.toTypedArray(), eventTypes)
            }

        /** Live recharge orders. */
        @JvmStatic
        @JvmOverloads
        fun fetchRechargeOrders(lastScore: Long, limit: Int = 20): Observable<PageBean<ArrayList<LiveRechargeOrder>>> =
            v4(typeOf<PageBean<ArrayList<LiveRechargeOrder>>>()) { ApiEndpoints.getInstance().getLiveRechargeOrders(null, lastScore, limit) }

        // ------------------------------------------------------------------ v4: notifications

        /** A page of the notifications of [types]. */
        @JvmStatic
        fun getNotificationList(lastScore: Long, vararg types: String): Observable<NoticePage<ArrayList<Notice>>> =
            v4(NoticePageTypeToken().type) {
                // The vararg is copied into a new array, so passing no types sends an empty array.
                ApiEndpoints.getInstance().getUserNotifications(lastScore, 20, arrayOf(*types))
            }
    }
}

/** Reads Retrofit answers other than String (CustomConverterFactory takes those) with Gson. */
private class GsonBodyConverterFactory(private val gson: Gson) : Converter.Factory() {
    /**
     * Accepts every type, which is why it is added after CustomConverterFactory. use closes the
     * body even when parsing throws, and an empty body makes Gson return null, which the call
     * adapter turns into an error.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = Converter<ResponseBody, Any> { body ->
        body.use { gson.fromJson<Any>(it.charStream(), type) }
    }
}

/** Lets WebhookApi methods return an RxJava 3 Observable that runs the call when subscribed. */
private class ObservableCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask other adapter factories for methods that do not return
        // Observable; a raw Observable with no type argument is declined too.
        if (getRawType(returnType) != Observable::class.java || returnType !is ParameterizedType) {
            return null
        }
        // The Observable's type argument is what the converters must produce, e.g. String for
        // Observable<String>.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Observable<Any>> {
            override fun responseType(): Type = responseType

            // fromCallable defers the request until subscription, and each subscription runs it
            // again.
            override fun adapt(call: Call<Any>): Observable<Any> = Observable.fromCallable {
                // A Retrofit Call executes only once, so each run works on a clone.
                val response = call.clone().execute()
                if (!response.isSuccessful) {
                    // A non-2xx status becomes an HttpException carrying the Response.
                    throw HttpException(response)
                }
                // A null body, such as Gson's result for an empty answer, fails with the HTTP
                // code.
                response.body() ?: throw QSException(response.code(), "数据解析失败", null)
            }
        }
    }
}
