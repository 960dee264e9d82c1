/*
 * Serializable title and body of a push alert, nested in PushWrapperBean.
 */
package com.lormetia.soda.push

import java.io.Serializable

data class PushBean(
    var title: String? = null,
    var body: String? = null
    ):Serializable
