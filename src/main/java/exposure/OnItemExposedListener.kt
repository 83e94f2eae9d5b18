package exposure

import android.view.View

/** Told when a list row comes into view: its adapter position, the time (ms) and its view. */
interface OnItemExposedListener {
    fun onItemExposed(position: Int, time: Long, adView: View)
}
