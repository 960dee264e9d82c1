/*
 * Builds the TLS pieces for an HTTPS client: an SSLSocketFactory whose context checks certificates
 * through a wrapper around the platform default X509 trust manager, that same wrapper on its own,
 * and a hostname verifier deferring to HttpsURLConnection's default. createSslSocketFactory calls
 * createTrustManager internally, so both paths apply identical certificate rules. Each call builds
 * fresh objects, and nothing is cached between calls.
 */
package com.lormetia.soda.net

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL 信任管理 – 提供 [SSLSocketFactory]、[X509TrustManager] 实例与 [HostnameVerifier]。
 */
object SslTrustHelper {

    // ─── SSL 上下文 ──────────────────────────────────────────────────────

    /**
     * 创建 SSLSocketFactory。
     */
    @JvmStatic
    fun createSslSocketFactory(): SSLSocketFactory {
        return try {
            val sslContext = SSLContext.getInstance("SSL")
            // No key managers are passed, so the context offers no client certificate; every trust
            // decision goes through a freshly built wrapper from createTrustManager.
            sslContext.init(null, getTrustManagerArray(), SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            // Failures such as an unsupported protocol, an init error or a missing X509 trust
            // manager surface as an unchecked RuntimeException carrying the original cause.
            throw RuntimeException(e)
        }
    }

    /**
     * 获取 TrustManagerArray
     */
    private fun getTrustManagerArray(): Array<TrustManager> = arrayOf(createTrustManager())

    /**
     * 创建 X509TrustManager 实例，证书链交由系统默认信任库校验。
     */
    @JvmStatic
    fun createTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default set of trusted CA
        // certificates.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager; called
        // directly, that exception is not wrapped.
        val systemTrustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        // Every check is forwarded unchanged, so any chain the system store rejects throws
        // CertificateException here as well.
        return object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                systemTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                systemTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = systemTrustManager.acceptedIssuers
        }
    }

    // ─── 主机名验证 ──────────────────────────────────────────────────────

    /**
     * 主机名验证器。
     */
    @JvmStatic
    fun createHostnameVerifier(): HostnameVerifier = HostnameVerifier { s, sslSession ->
        verifyHost(s, sslSession)
    }

    // 使用系统默认的主机名校验
    private fun verifyHost(s: String?, sslSession: SSLSession?): Boolean {
        // A missing host or session is rejected outright instead of being passed to the default
        // verifier.
        if (s == null || sslSession == null) return false
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }
}
