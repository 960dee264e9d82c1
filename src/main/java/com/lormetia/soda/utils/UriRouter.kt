/*
 * Parses uri strings by hand, splitting at ? and then at & and =. The query pairs become string
 * extras on a Bundle or an Intent, or entries in a map. route and routeInNewTask send a request
 * through Router whose path is only the part before the first ?. Values are not percent-decoded,
 * and pairs without = are dropped.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.common.DefaultUriRequest

object UriRouter {
    private fun buildRequest(context: Context, uriString: String): DefaultUriRequest {

        var path = uriString
        val uri = Uri.parse(path)
            // uri末尾可能带有参数，需要将其从路径中去除掉
        val pathList = path.split("?")
        // split always returns at least one element, so path becomes everything before the first
        // ?.
        if (pathList.isNotEmpty()) {
            path = pathList[0]
        }

        val extras = Bundle()
//         解析参数
        if (uri != null && pathList.size > 1) {
            // Only the text between the first ? and any second ? is parsed as the query.
            val params = pathList[1].split("&")

                for (params in params) {
                    val key = params.split("=")
                    // "a=b=c" yields key a and value b. A repeated key keeps its last value.
                    if (key.size > 1) extras.putString(key[0], key[1])
                }
        }
        // Example: "/detail?id=7&tab=2" routes to "/detail" with extras id "7" and tab "2".
        val request = DefaultUriRequest(context, path)
            .putExtras(extras) // 透传bundle
        return request
    }

    /**
     * Copies the query pairs of uriString into intent as string extras, parsed the same way as in
     * buildRequest.
     */
    fun putUriParams(intent: Intent, uriString: String) {
        val uri = Uri.parse(uriString)
        val pathList = uriString.split("?")
        if (pathList.isNotEmpty()) {
            val path = pathList[0]
        }

//         解析参数
        if (uri != null && pathList.size > 1) {
            val params = pathList[1].split("&")
            for (param in params) {
                val p = param.split("=")
                if (p.size > 1) intent.putExtra(p[0], p[1]) // 将参数放入intent
            }
        }
    }

    /**
     * Returns the query pairs as a new map; a string with no ? gives an empty map.
     */
    fun parseUriParams(uriString: String): Map<String, String> {
        val uri = Uri.parse(uriString)
        val params: MutableMap<String, String> = HashMap()

//         解析参数
        if (uri != null) {
            val pathList = uriString.split("?")
            // 解析参数
            if (pathList.size > 1) {
                val psList = pathList[1].split("&")
                for (ps in psList) {
                    val key = ps.split("=")
                    if (key.size > 1) params[key[0]] = key[1]
                }
            }
        }
        return params
    }

    /**
     * 路由
     */
    fun route(context: Context?, url: String?) {
        // A null url starts nothing.
        url?.takeIf { url != null }?.let {
            Router.startUri(context?.let { buildRequest(it, url) })
        }
    }

    /**
     * 新建task路由
     */
    fun routeInNewTask(context: Context?, url: String?) {
        // Works like route, but the request carries FLAG_ACTIVITY_NEW_TASK, which Android needs
        // when an activity is started from a non-Activity context.
        val request: DefaultUriRequest? = null
        url?.takeIf { url != null }?.let {
            var defaultUriRequest = context?.let { buildRequest(it, url) }
            defaultUriRequest?.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Router.startUri(defaultUriRequest ?: request)
        }
    }

}
