package com.tn.lib.util.networkinfo

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils

/** Whether the device has a connected network now, from the ConnectivityManager. */
object NetworkUtil {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        (Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
