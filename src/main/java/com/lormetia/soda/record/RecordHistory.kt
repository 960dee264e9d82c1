/*
 * Serializable holder of RecordRange entries, an integer current and a float cutCurrent.
 */
package com.lormetia.soda.record

import java.io.Serializable

data class RecordHistory(
    var current: Int = 0,
    var ranges: ArrayList<RecordRange>,
    var cutCurrent: Float = 0f
) :
    Serializable
