/*
 * Adds device, locale, screen, app-version, signature and authorization headers to each request
 * passing through OkHttp, then forwards the rebuilt request down the chain. App version is read
 * once when the interceptor is built, while Android ID, token, media ID, screen size, timezone and
 * language are read again on every call; the OAID field keeps its value between requests.
 */
package com.lormetia.soda.net

import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.DeviceUtils
import com.lormetia.soda.utils.Md5Utils
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * 设备信息拦截器
 *
 */
class DeviceHeaderInterceptor : Interceptor {
    private var oaid = ""
    private var deviceId = ""
    private val extra = ""
    private var appVersion = ""
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val androidId = DeviceUtils.getAndroidId(AppContext.getApplication())
        val token = SpCache.get("token", "")
        val mediaId = AppContext.getInstance().mediaId
        // A null media ID leaves the OAID from an earlier request in place, or the initial value
        // if none was ever set.
        if (mediaId != null) {
            oaid = mediaId
        }

        // Width and height are joined with an x, so a 1080-wide window on a 2400-tall screen gives
        // 1080x2400.
        val screenSize: String = ScreenUtils.getWindowWidth(AppContext.getApplication()).toString() + "x" + ScreenUtils.getScreenHeightReal(AppContext.getApplication()).toString()

        val requestBuilder = chain.request().newBuilder()
        val key = if (AppContext.isDebug()) "DEBUG_SIGN_SALT" else "RELEASE_SIGN_SALT"
        // The signature hashes the trimmed Android ID followed by a salt chosen by the debug flag;
        // a null ID contributes nothing, and the hash is lowercased when sent.
        val sign = Md5Utils.md5(androidId.orEmpty().trim() + key).toString()

        requestBuilder.addHeader(
            "Lormetia-App-Version",
            appVersion
        )
        requestBuilder.addHeader(
            "Lormetia-Device-Model",
            DeviceUtils.getModel()
        )
        requestBuilder.addHeader(
            "Lormetia-Device-System-Name",
            "Android"
        )
        requestBuilder.addHeader(
            "Lormetia-Device-System-Version",
            DeviceUtils.getSystemVersion()
        )
        requestBuilder.addHeader("Lormetia-Device-ID", androidId)
        requestBuilder.addHeader(
            "Lormetia-Device-Timezone",
            Calendar.getInstance().timeZone.id
        )
        requestBuilder.addHeader(
            "Lormetia-Device-Screen-Size",
            screenSize
        )
        requestBuilder.addHeader(
            "Lormetia-Device-Language-Code",
            Locale.getDefault().language
        )
        requestBuilder.addHeader("Lormetia-Device-OAID", oaid)
        requestBuilder.addHeader("Lormetia-UA", System.getProperty("http.agent"))
        requestBuilder.addHeader("Q-Lormetia-Sign01", sign.lowercase(Locale.getDefault()))
        // addHeader appends rather than replaces, so any authorization header already on the
        // request is removed first to leave exactly the cached token.
        requestBuilder.removeHeader("authorization")
        requestBuilder.addHeader("authorization", token)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Runs after the property initializers above, so the version read here overwrites the starting
     * value and is reused by every later request.
     */
    init {

        //device id
        DeviceUtils.getDeviceId(AppContext.getApplication())?.let {
            deviceId = it
        }


        //app version
        appVersion = AppInfoUtils.getAppVersion(AppContext.getApplication())
    }
}
