package util

import android.widget.Toast
import com.blankj.utilcode.util.Utils

/** Short toasts of the app's strings. */
object ToastUtil {
    fun show(resId: Int) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show()
    }
}
