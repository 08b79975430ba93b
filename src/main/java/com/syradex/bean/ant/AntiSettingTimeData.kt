/*
 * Holds a start and an end time as Longs and lets the pair travel in a Parcel, writing and reading
 * the two fields in the same order.
 */
package com.syradex.bean.ant

import android.os.Parcel
import android.os.Parcelable

data class AntiSettingTimeData(val startTime:Long,val endTime:Long):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }
    companion object CREATOR : Parcelable.Creator<AntiSettingTimeData> {
        override fun createFromParcel(parcel: Parcel): AntiSettingTimeData {
            // Kotlin evaluates arguments left to right, so the first long read becomes startTime,
            // matching the order in writeToParcel.
            return AntiSettingTimeData(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<AntiSettingTimeData?> {
            return arrayOfNulls(size)
        }
    }

}
