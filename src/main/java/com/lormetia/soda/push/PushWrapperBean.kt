/*
 * Serializable shape of a push payload parsed from JSON in QsIntentService.
 */
package com.lormetia.soda.push

import java.io.Serializable

data class PushWrapperBean(
    var alert: PushBean? = null,
    var action: String? = null,
    var data: PushSchemeBean? = null
    ):Serializable
