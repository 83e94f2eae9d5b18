/*
 * Reports a vertical scroll offset for a grid by summing cached per-position heights instead of
 * using the base estimate. After each layout pass, onLayoutCompleted stores each visible view's
 * height in itemHeights, or 0 for views outside span 0. computeVerticalScrollOffset then adds the
 * entries before the first visible position and subtracts that view's top, so positions never laid
 * out count as 0.
 */
package com.transsion.home.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetGridLayoutManager(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    // Row heights keyed by position; only items in the first span contribute a height.
    val itemHeights = HashMap<Int, Int>()

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {

        if (childCount == 0) {
            return 0
        }

        return try {
            val firstVisiblePosition = findFirstVisibleItemPosition()
            val firstVisibleView = findViewByPosition(firstVisiblePosition)

            var extraOffset = 0
            // For example, with 200 px rows cached at 0 and 2 and 0 at 1 and 3, first visible
            // position 4 with top -50 gives 400 + 50 = 450.
            for (i in 0 until firstVisiblePosition) {
                extraOffset += itemHeights[i] ?: 0
            }

            extraOffset - (firstVisibleView?.top ?: 0)
        } catch (e: Exception) {
           // If anything throws, the base estimate is returned.
           e.printStackTrace()
            super.computeVerticalScrollOffset(state)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)


            val firstVisiblePosition = findFirstVisibleItemPosition()
            val lastVisiblePosition = findLastVisibleItemPosition()
            if(firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    val view = findViewByPosition(i)
                    if (view != null) {
                        val lp = view.layoutParams as GridLayoutManager.LayoutParams
                        // Storing 0 for the other spans makes each row count once in the sum.
                        if (lp.spanIndex == 0) {
                            itemHeights[i] = view.height
                        } else {
                            itemHeights[i] = 0
                        }
                    }
                }
            }

    }
}
