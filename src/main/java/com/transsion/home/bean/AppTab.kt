/*
 * Parcels the tab list with writeTypedList and reads it back with createTypedArrayList, so each
 * tab goes through HomeTabItem's own parcel code.
 */
package com.transsion.home.bean

import android.os.Parcel
import android.os.Parcelable

/** The app's home tabs, handed to HomeTabsDialog as its `homeTab` argument. */
data class AppTab(
    val homeTabs: List<HomeTabItem?>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a marker and read back as null; null items inside the list
        // also come back as null.
        parcel.writeTypedList(homeTabs)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppTab> {
            override fun createFromParcel(source: Parcel): AppTab =
                AppTab(source.createTypedArrayList(HomeTabItem.CREATOR))

            override fun newArray(size: Int): Array<AppTab?> = arrayOfNulls(size)
        }
    }
}
