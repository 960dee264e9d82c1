package com.lormetia.soda.net

import java.io.Serializable

/**
 * Error with a code and a required message; reason defaults to null.
 */
data class QSErrorV4(var code: Int = 0,var message:String?, var reason: String?= null) : Serializable
