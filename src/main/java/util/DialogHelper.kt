package util

import android.util.Log

/** The app's logger, over android.util.Log. */
object DialogHelper {

    /** The logger as the guide page calls it, through [DialogBuilder.showDefault]. */
    @JvmField
    val builder = DialogBuilder()

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    class DialogBuilder {
        companion object {
            /**
             * Logs the message under the tag. The flag asks for a copy in a file, which this logger
             * does not keep; mask and marker are the defaults' bits of the call form.
             */
            @JvmStatic
            fun showDefault(builder: DialogBuilder?, tag: String?, msg: String, toFile: Boolean, mask: Int, marker: Any?) {
                log(tag ?: "", msg)
            }
        }
    }
}
