/*
 * Callback with one method that receives a string, a boolean, an int and an optional TraceBean.
 */
package com.lormetia.soda.ui.profile

import com.lormetia.soda.entity.TraceBean

interface TraceCallback {
    fun onTrace(s: String?, traceId: Boolean, isMulti: Int, bean: TraceBean?)
}
