package util

import android.util.Log

/** The app's logger, over android.util.Log. */
object DialogHelper {

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
