/*
 * Pairs a total time with an optional list of per-podcast time entries.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class TotalTimeBean(
    var time: Long = 0,
    var details: MutableList<AudioTimeBean>? = null,
) : Serializable
