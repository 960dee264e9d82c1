/*
 * Root URI router that chains child handlers for page, URI and regex annotations plus a fallback,
 * ranked by the priority numbers 300, 200, 100 and -100. The property initialisers build the
 * handlers and init registers them. lazyInit passes the call on to the three annotation handlers,
 * and every finished request reports to the default global listener.
 */
package com.lormetia.soda.manager

import android.content.Context
import com.sankuai.waimai.router.common.PageAnnotationHandler
import com.sankuai.waimai.router.common.UriAnnotationHandler
import com.sankuai.waimai.router.components.DefaultOnCompleteListener
import com.sankuai.waimai.router.core.RootUriHandler
import com.sankuai.waimai.router.regex.RegexAnnotationHandler

class AppUriRouter(context: Context?, scheme: String?, host: String?) :
    RootUriHandler(context) {
    private val pageHandler: PageAnnotationHandler = createPageHandler()
    private val uriHandler: UriAnnotationHandler = createUriHandler(scheme, host)
    private val regexHandler: RegexAnnotationHandler = createRegexHandler()
    /**
     * The fallback handler does not receive lazyInit.
     */
    override fun lazyInit() {
        pageHandler.lazyInit()
        uriHandler.lazyInit()
        regexHandler.lazyInit()
    }

    /**
     * 页面处理器，用于处理 Page 注解的跳转
     */
    protected fun createPageHandler(): PageAnnotationHandler {
        return PageAnnotationHandler()
    }

    /**
     * URI 注解处理器，用于处理 URI 注解的跳转
     */
    protected fun createUriHandler(scheme: String?, host: String?): UriAnnotationHandler {
        return UriAnnotationHandler(scheme, host)
    }

    /**
     * 正则处理器，用于处理 RouterRegex 注解的跳转
     */
    protected fun createRegexHandler(): RegexAnnotationHandler {
        return RegexAnnotationHandler()
    }

    /**
     * Runs after the property initialisers above, since Kotlin keeps declaration order, so all
     * three handlers already exist when they are registered.
     */
    init {
        addChildHandler(pageHandler, 300)
        addChildHandler(uriHandler, 200)
        addChildHandler(regexHandler, 100)
        addChildHandler(FallbackUriHandler(), -100)
        // 默认的 OnCompleteListener
        setGlobalOnCompleteListener(DefaultOnCompleteListener.INSTANCE)
    }
}
