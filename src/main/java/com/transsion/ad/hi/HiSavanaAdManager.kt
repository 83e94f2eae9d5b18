/*
 * Both calls forward to TAdManager: init passes the context on, and isInitialized returns
 * isInit().
 */
package com.transsion.ad.hi

import android.content.Context
import com.tornetra.mediation.TAdManager

/** Sets up the ad SDK; its ads load only after that. */
object HiSavanaAdManager {
    fun init(context: Context) {
        TAdManager.init(context)
    }

    fun isInitialized(): Boolean = TAdManager.isInit()
}
