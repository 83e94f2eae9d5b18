package com.transsion.home.dialog

import android.os.Parcel
import android.os.Parcelable
import com.transsion.home.bean.HomeTabItem

data class HomeTabsEventBean(
    val homeTabItem: HomeTabItem
) : Parcelable {
    /**
     * Returns 0 because nothing in the item is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the item's own fields are written, with no wrapper data, so createFromParcel must read
     * them with HomeTabItem.CREATOR in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        homeTabItem.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeTabsEventBean> {
            /**
             * Create a new instance of the Parcelable class, instantiating it from the given Parcel
             * whose data had previously been written by Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return A new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): HomeTabsEventBean {
                return HomeTabsEventBean(HomeTabItem.CREATOR.createFromParcel(source))
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return An array of the Parcelable class, with every entry initialized to null.
             */
            override fun newArray(size: Int): Array<HomeTabsEventBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
