/*
 * Orders podcasts by subscriber count, highest first, with a null podcast or null count placed
 * after every present count.
 */
package com.lormetia.soda.ui.notice.adapter

import com.lormetia.soda.entity.Podcast
import java.util.Comparator

class AliveRoomSubCountComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Podcast?)?.stat?.sub_count, (o1 as Podcast?)?.stat?.sub_count)
    }
}
