/*
 * One row of listening statistics; isFirst starts true so each row animates once.
 */
package com.lormetia.soda.ui.profile.statistic

import com.lormetia.soda.entity.Podcast

import java.io.Serializable

class TimeLengthBean : Serializable {
    var isFooter: Boolean = false
    var total_listen_seconds: Long = 0L
    var summary: Podcast? = null
    var isFirst: Boolean = true
}
