/*
 * Checks that HomeTabsEventBean survives a Parcel round trip: written, rewound and read back
 * through CREATOR, the result equals the original.
 */
package com.transsion.home.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.transsion.home.bean.HomeTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsEventBeanTest {

    @Test
    public void writesAndReadsItsTabThroughAParcel() {
        HomeTabsEventBean bean = new HomeTabsEventBean(new HomeTabItem(7, "Short TV"));
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Reads start at the current position, which writing left at the end, so the parcel must
        // be rewound first.
        parcel.setDataPosition(0);
        assertEquals(bean, HomeTabsEventBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
