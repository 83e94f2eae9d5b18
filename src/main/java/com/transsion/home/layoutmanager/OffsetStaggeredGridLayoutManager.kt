/*
 * Gives a staggered grid a vertical scroll offset built from heights cached during layout.
 * onLayoutCompleted walks span 0's first to last completely visible positions and stores each
 * attached view's height in itemHeights, or 0 outside span 0. computeVerticalScrollOffset sums
 * entries before span 0's first visible position and subtracts that view's top, falling back to
 * the base estimate on any exception.
 */
package com.transsion.home.layoutmanager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import util.DialogHelper

open class OffsetStaggeredGridLayoutManager : StaggeredGridLayoutManager {

    // Item heights keyed by position; only items in the first span contribute a height.
    lateinit var itemHeights: HashMap<Int, Int>

    protected constructor() : super(0, 0)

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {

        if (childCount == 0) {
            return 0
        }

        return try {
            // The returned array has one entry per span; index 0 reads span 0.
            val firstVisiblePosition = findFirstVisibleItemPositions(null)[0]
            DialogHelper.log("MovieFragment", "firstVisblePosition=$firstVisiblePosition")
            val firstVisibleView = findViewByPosition(firstVisiblePosition)

            var extraOffset = 0
            for (i in 0 until firstVisiblePosition) {
                extraOffset += itemHeights[i] ?: 0
            }

            extraOffset - (firstVisibleView?.top ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
            super.computeVerticalScrollOffset(state)
        }
    }

    /**
     * itemHeights must be assigned before the first layout completes; reading it unset throws,
     * which computeVerticalScrollOffset catches but this method does not.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)


        val firstVisiblePosition = findFirstCompletelyVisibleItemPositions(null)[0]
        val lastVisiblePosition = findLastCompletelyVisibleItemPositions(null)[0]
        // A span with no completely visible item reports a negative position, so this check skips
        // the loop.
        if(firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val view = findViewByPosition(i)
                if (view != null) {
                    val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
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
