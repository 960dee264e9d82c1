/*
 * Carries an id and an optional integer type through Android Parcels. The type is written behind a
 * presence flag so that a null type survives the round trip.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable

data class BehaviorTarget(
	var id: Long,
	var type: Int? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(id)
		// presence flag first, then the value when type is set
		val type = type
		if (type == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(type)
		}
	}

	companion object {
		@JvmField
        @SuppressWarnings("unchecked")
        val CREATOR: Parcelable.Creator<BehaviorTarget> = object : Parcelable.Creator<BehaviorTarget> {
            override fun createFromParcel(parcel: Parcel): BehaviorTarget {
                val id = parcel.readLong()
                // The flag is read first, and a flag of 0 yields null without reading another int.
                // Because of this, the read order must mirror writeToParcel exactly.
                val type = if(parcel.readInt() == 0) null else parcel.readInt()
                return BehaviorTarget(id, type)
            }

            override fun newArray(size: Int): Array<BehaviorTarget?> {
                return arrayOfNulls(size)
            }
        }
	}
}
