/*
 * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so an undefined
 * night mode counts as light.
 */
package com.transsion.baselib.utils

import android.content.res.Configuration
import com.blankj.utilcode.util.Utils

object DarkModeUtil {

    /** True when the app's configuration is in night mode. */
    @JvmStatic
    fun isDarkMode(): Boolean =
        Utils.getApp().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
