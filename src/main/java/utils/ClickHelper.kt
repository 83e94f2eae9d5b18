package utils

import android.view.View

/** Click listeners that drop a second tap on the same view within 500 ms. */
object ClickHelper {
    private var lastViewId = View.NO_ID
    private var lastClickTime = 0L

    fun isFastClick(viewId: Int, interval: Long): Boolean {
        val now = System.currentTimeMillis()
        val fast = viewId == lastViewId && now - lastClickTime < interval
        lastViewId = viewId
        lastClickTime = now
        return fast
    }

    fun setOnClickListener(views: Array<View?>, listener: View.OnClickListener) {
        for (view in views) {
            view?.setOnClickListener { if (!isFastClick(it.id, 500L)) listener.onClick(it) }
        }
    }
}
