/*
 * Parcels a tab as its id and then its name; createFromParcel reads them in that same order, and
 * the two must stay in step.
 */
package com.transsion.home.bean

import android.os.Parcel
import android.os.Parcelable

/** One home tab, as listed by HomeTabsDialog and carried by HomeTabsEventBean. */
data class HomeTabItem(
    val tabId: Int,
    val name: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabId)
        // writeString accepts null, so a tab without a name comes back with a null name.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeTabItem> {
            override fun createFromParcel(source: Parcel): HomeTabItem =
                HomeTabItem(source.readInt(), source.readString())

            override fun newArray(size: Int): Array<HomeTabItem?> = arrayOfNulls(size)
        }
    }
}
