package exposure

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a vertical RecyclerView and tells [listener] of each row that comes into view with at
 * least [ratio] of its height shown. In mode 1 each position is told once; in mode 2 again each
 * time it comes back into view. [pause] forgets what is in view, so those rows are told again
 * when seen after it.
 */
class ItemExposureListener(
    private val ratio: Float,
    private val listener: OnItemExposedListener
) : RecyclerView.OnScrollListener() {
    private var mode = 1
    private val inView = HashSet<Int>()
    private val told = HashSet<Int>()

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun pause() {
        inView.clear()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val seen = HashMap<Int, View>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            val shown = minOf(child.bottom, recyclerView.height - recyclerView.paddingBottom) -
                maxOf(child.top, recyclerView.paddingTop)
            if (position != RecyclerView.NO_POSITION && child.height > 0 && shown >= child.height * ratio) {
                seen[position] = child
            }
        }
        inView.retainAll(seen.keys)
        for ((position, view) in seen) {
            if (inView.add(position) && (mode == 2 || told.add(position))) {
                listener.onItemExposed(position, System.currentTimeMillis(), view)
            }
        }
    }
}
