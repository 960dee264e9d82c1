/*
 * Lists contribution states with integer codes and makes them Parcelable by constant name rather
 * than by code.
 */
package com.lormetia.soda.entity

import android.os.Parcel
import android.os.Parcelable

enum class ContributionStatus(var value:Int) : Parcelable {
    CONTRIBUTION_STATUS_UNSPECIFIED(0),
    CONTRIBUTION_STATUS_OK(1),
    CONTRIBUTION_STATUS_HIDE(2),
    CONTRIBUTION_STATUS_WAIT_TO_AUDIT(3),
    CONTRIBUTION_STATUS_DELETED(4),
    CONTRIBUTION_STATUS_REJECTED(5);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name is written instead of value, so createFromParcel must use valueOf, and renaming
        // a constant breaks reading parcels written with the old name.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContributionStatus> = object : Parcelable.Creator<ContributionStatus> {
            @SuppressWarnings("unchecked")
            override fun createFromParcel(parcel: Parcel): ContributionStatus {
                // A null string or an unknown name throws here rather than falling back to
                // UNSPECIFIED.
                return ContributionStatus.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ContributionStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

}
