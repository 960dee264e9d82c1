package com.lormetia.soda.net

import java.io.Serializable

/**
 * API调用异常
 */
data class QSException(
        var code: Int = 0,
        override var message: String?,
        override var cause: Throwable?,
        var reason: Reason? = null) : Exception(message, cause), Serializable
