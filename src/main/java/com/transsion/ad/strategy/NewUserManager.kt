/*
 * Tracks whether the user is still inside a new-user window. initFirstOpen stores the first-use
 * time once, on the IO dispatcher. isNewUserMask then compares the time elapsed since that stamp
 * with a configured number of days.
 */
package com.transsion.ad.strategy

import com.transsion.ad.AdLogger
import config.SceneConfigProvider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object NewUserManager {
    private fun getNewUserMaskTime(): Long {
        return try {
            val globConfig = SceneConfigProvider.getSceneConfig("GlobConfigScene")
            val maskTimeValue = globConfig?.get("newUserMaskTime")
            // Days come from newUserMaskTime in GlobConfigScene and default to 5, so 5 days gives
            // 5 * 86,400,000 = 432,000,000 ms.
            val maskDays: Int = maskTimeValue?.asInt ?: 5
            maskDays * 24 * 60 * 60 * 1000L
        } catch (e: Throwable) {
            1000L * 24 * 60 * 60 * 5
        }
    }

    fun isNewUserMask(): Boolean {
        val mmkv = AdMmkv.INSTANCE.mmkv
        // Before initFirstOpen has stored a time, -1 is read, so the elapsed time is now + 1 ms,
        // far past the window, and the result is false.
        val firstUseStamp = mmkv.getLong("mmkv_key_new_user_first_use_time_stamp", -1)
        val startedTime = System.currentTimeMillis() - firstUseStamp
        val maskStamp = getNewUserMaskTime() // 默认 5 天内 （用天数表示）
        return startedTime <= maskStamp
    }
    suspend fun initFirstOpen() {
        withContext(Dispatchers.IO) {
            val firstUseStamp = AdMmkv.INSTANCE.mmkv.getLong("mmkv_key_new_user_first_use_time_stamp", -1)
            // Only the first call writes the stamp; later calls keep the original time.
            if (firstUseStamp < 0) {
                AdMmkv.INSTANCE.mmkv.putLong("mmkv_key_new_user_first_use_time_stamp", System.currentTimeMillis())
            }
            AdLogger.log("NewUserManager --> initFirstOpen() --> isNewUserMask = ${isNewUserMask()} ")
        }

    }

}
