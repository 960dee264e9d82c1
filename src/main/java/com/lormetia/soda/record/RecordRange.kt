/*
 * Serializable start and end pair plus an index pair; toString shows only start and end, for
 * example [3-8].
 */
package com.lormetia.soda.record

import java.io.Serializable

data class RecordRange(
    var start: Int = 0,
    var end: Int = 0,
    var indexStart: Int = 0,
    var indexEnd: Int = 0
) : Serializable {
    override fun toString(): String {
        return "[$start-$end]"
    }
}
