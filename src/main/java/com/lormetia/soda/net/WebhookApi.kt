/*
 * Declares Retrofit endpoints returned as RxJava Observables: GET calls for configuration, version
 * files, third-party book config and hot keywords, and POST calls to six chat-bot webhooks. Only
 * getConfig uses a relative path, which Retrofit resolves against the host of its base URL; the
 * others carry full URLs that override it. A null timestamp leaves the t query parameter out.
 */
package com.lormetia.soda.net

import com.lormetia.soda.entity.HotKeyword
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.ui.guomai.GuoMaiWrapper
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * webHook,版本检查接口
 */
interface WebhookApi {
    /**
     * 获取配置文件
     */
    @GET("/android/configs/{path}")
    fun getConfig(
        @Path("path") path: String,
        @Query("t") timestamp: Long?
    ): Observable<ResponseBean<VersionBean>>


    /**
     * 获取版本文件
     */
    @GET("https://app.vendor.example/android/version/{version}/{path}")
    fun getVersionFile(
        @Path("path") path: String,
        @Path("version") version: String
    ): Observable<String>


    /**
     * 获取三方源
     */
    @GET("https://app.vendor.example/product/books.config")
    fun getGuoMaiBooksConfig(
        @Query("t") timestamp: Long?
    ): Observable<GuoMaiWrapper>

    /**
     * 获取热门搜索
     */
    @GET("https://static.vendor.example/search/hot")
    fun getHotKeywords(
        @Query("t") timestamp: Long?
    ): Observable<HotKeyword>


    /**
     * The six webhook methods differ only in their hook path; each posts the given body unchanged
     * and emits the raw response text.
     */
    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_1")
    fun sendFeishuMessage1(@Body body: RequestBody): Observable<String>

    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_2")
    fun sendFeishuMessage2(@Body body: RequestBody): Observable<String>

    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_3")
    fun sendFeishuMessage3(@Body body: RequestBody): Observable<String>

    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_4")
    fun sendFeishuMessage4(@Body body: RequestBody): Observable<String>

    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_5")
    fun sendFeishuMessage5(@Body body: RequestBody): Observable<String>

    @POST("https://open.feishu.cn/open-apis/bot/v2/hook/WEBHOOK_TOKEN_6")
    fun sendFeishuMessage6(@Body body: RequestBody): Observable<String>
}
