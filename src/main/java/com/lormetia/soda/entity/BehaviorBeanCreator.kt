/*
 * Rebuilds a BehaviorBean from a Parcel by reading type, value, trace and item in exactly the
 * order writeToParcel wrote them. newArray returns an array filled with nulls.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable

class BehaviorBeanCreator : Parcelable.Creator<BehaviorBean> {
    override fun createFromParcel(parcel: Parcel): BehaviorBean {
        return BehaviorBean(parcel.readInt(), parcel.readInt(), parcel.readSerializable() as TraceBean?, parcel.readSerializable() as RecommendItem?)
    }

    override fun newArray(size: Int): Array<BehaviorBean?> {
        return arrayOfNulls(size)
    }
}
