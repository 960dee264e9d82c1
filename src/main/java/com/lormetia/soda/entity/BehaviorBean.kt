/*
 * Carries a type/value pair with an optional trace and item across Android Parcels. The fields are
 * written in a fixed order that BehaviorBeanCreator reads back in the same order.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable

data class BehaviorBean(var type: Int = 1, var value: Int = 1, var baseTrace: TraceBean? = null, var item: RecommendItem? = null):
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeInt(value)
        // A null trace or item is written as null and read back as null.
        out.writeSerializable(baseTrace)
        out.writeSerializable(item)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<BehaviorBean> = BehaviorBeanCreator()
    }

}
