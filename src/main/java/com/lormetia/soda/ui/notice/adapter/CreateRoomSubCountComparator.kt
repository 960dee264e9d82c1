/*
 * Sorts podcasts so the largest sub_count comes first; the arguments are swapped into
 * compareValues, so nulls land at the end.
 */
package com.lormetia.soda.ui.notice.adapter

import com.lormetia.soda.entity.Podcast
import java.util.Comparator

class CreateRoomSubCountComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Podcast?)?.stat?.sub_count, (o1 as Podcast?)?.stat?.sub_count)
    }
}
