package popup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

/** A global popup is open when the top activity shows a dialog fragment. */
object GlobalPopupChecker {
    fun isShowing(): Boolean {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return false
        return activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true }
    }
}
