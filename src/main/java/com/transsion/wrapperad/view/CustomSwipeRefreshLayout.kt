/*
 * Extends SwipeRefreshLayout to track how far a pull has travelled and report it as string-tagged
 * events to a single OnSwipeActionListener. onInterceptTouchEvent resets tracking on ACTION_DOWN.
 * onTouchEvent passes moves to handleMove and the lift to handleRelease. updateRefreshState
 * compares the accumulated distance against two fractions of the maximum drag distance.
 * currentState is shared by these steps so that each threshold crossing is reported once per
 * gesture, and the normal SwipeRefreshLayout handling still runs after every event.
 */
package com.transsion.wrapperad.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /**
     * Action tags passed to onSwipeAction. The thresholds are fractions of
     * getSwipeRefreshMaxDragDistance(), so with the 300f default a refresh needs 90px and the
     * second floor needs 210px.
     */
    companion object {
        const val DOWN = "DOWN" // 手指按下
        const val UP = "UP" // 手指抬起
        const val MOVE_DOWN = "MOVE_DOWN" // 向下滑动
        const val MOVE_UP = "MOVE_UP" // 向上滑动
        // 定义滑动事件状态的常量
        const val REFRESH_CONDITION_MET = "REFRESH_CONDITION_MET"
        const val SECOND_FLOOR_CONDITION_MET = "SECOND_FLOOR_CONDITION_MET"
        const val REFRESH_CONDITION_REVOKED = "REFRESH_CONDITION_REVOKED"
        const val REFRESH_TRIGGERED = "REFRESH_TRIGGERED"
        const val SECOND_FLOOR_TRIGGERED = "SECOND_FLOOR_TRIGGERED"
        // 刷新触发阈值
        const val REFRESH_THRESHOLD_PERCENTAGE = .3f
        // 第二层触发阈值
        const val SECOND_FLOOR_THRESHOLD_PERCENTAGE = 0.7f
    }

    /**
     * Y of the previous event, so that each move adds only its own delta. dragDistance is the
     * running sum, clamped to the maximum.
     */
    private var lastTouchY = 0f
    private var dragDistance = 0f

    // 定义一个变量，记录当前的状态
    private var currentState: String? = null

    // 定义滑动事件监听器的接口
    interface OnSwipeActionListener {
        fun onSwipeAction(deltaY: Float, action: String, distance: Float)
    }

    private var swipeActionListener: OnSwipeActionListener? = null
    /**
     * 设置滑动事件监听器
     */
    fun setOnSwipeActionListener(listener: OnSwipeActionListener) {
        swipeActionListener = listener
    }


    /**
     * When non-null, this value is used as the maximum drag distance instead of the one
     * SwipeRefreshLayout holds.
     */
    private var maxDragDistance: Float? = 300f

    fun setMaxDragDistance(distance: Float) {
        maxDragDistance = distance
    }

    /**
     * Returns maxDragDistance if it is set. Otherwise it reads the parent's private
     * mTotalDragDistance field by reflection, and if that throws it uses 64dp in pixels.
     */
    private fun getSwipeRefreshMaxDragDistance(): Float {
        return maxDragDistance ?: try {
            val field = SwipeRefreshLayout::class.java.getDeclaredField("mTotalDragDistance")
            field.isAccessible = true
            field.get(this) as Float  // 反射获取值
        } catch (e: Exception) {
            e.printStackTrace()
            64f * context.resources.displayMetrics.density  // 默认 64dp 转换为像素
        }
    }


    /**
     * DOWN is handled here because a child that consumes DOWN keeps it from reaching onTouchEvent.
     * Clearing currentState lets both thresholds fire again in the new gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) { // 手指按下 把拖动归0
            dragDistance = 0f
            lastTouchY = ev.y
            // 重置状态
            currentState = null
            swipeActionListener?.onSwipeAction(0f, DOWN, dragDistance)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Only MOVE and UP are tracked. Other actions, including CANCEL, leave dragDistance and
     * currentState as they are until the next DOWN resets them.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                handleMove(ev)
            }
            MotionEvent.ACTION_UP -> {
                handleRelease(ev)
            }
            else -> {
                // 这里的 else 语句的分支能覆盖到 CANCEL 和 OUTSIDE 事件
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Example with a max of 300: dragDistance 80 plus a move of +20 gives 100, reported as
     * MOVE_DOWN with distance 100. An upward move larger than the total clamps the distance at 0,
     * while the listener still receives the raw deltaY.
     */
    fun handleMove(ev: MotionEvent) {
        val deltaY = ev.y - lastTouchY // 上下距离
        lastTouchY = ev.y
        val movingDown = deltaY > 0
        // 拖拽的实时距离 0~最大拖拽距离
        dragDistance = (dragDistance + deltaY).coerceIn(0f, getSwipeRefreshMaxDragDistance())
        // 发送滑动事件
        swipeActionListener?.onSwipeAction(deltaY, if (movingDown) MOVE_DOWN else MOVE_UP, dragDistance)
        // 检查滑动条件并更新状态
        updateRefreshState()

    }

    /**
     * Decides on the distance at release. With a max of 300, releasing at 250 (0.83) sends only
     * SECOND_FLOOR_TRIGGERED, releasing at 120 (0.4) sends REFRESH_TRIGGERED, and releasing at 60
     * sends neither. UP is sent in every case, after the tracking is reset.
     */
    fun handleRelease(ev: MotionEvent) {
        // 计算阈值，只有当拖拽距离超过总数的30%时才允许触发刷新
        val maxDistance = getSwipeRefreshMaxDragDistance()

        val mDragDistance = dragDistance

        if(mDragDistance/maxDistance >= SECOND_FLOOR_THRESHOLD_PERCENTAGE){
            // 发送滑动事件
            swipeActionListener?.onSwipeAction(mDragDistance,
                SECOND_FLOOR_TRIGGERED, mDragDistance)
        }else if (mDragDistance / maxDistance >= REFRESH_THRESHOLD_PERCENTAGE) {
            swipeActionListener?.onSwipeAction(mDragDistance, REFRESH_TRIGGERED,
                mDragDistance)
        }
        dragDistance = 0f
        currentState = null
        // 发送滑动事件
        swipeActionListener?.onSwipeAction(0f, UP, 0f )

    }


    /**
     * Sends a CONDITION_MET event only when the band changes, using currentState to suppress
     * repeats. REFRESH_CONDITION_REVOKED is sent only when dropping below 30% from the refresh
     * band. Falling from the second-floor band straight below 30% clears the state without a
     * revoke, and falling to between 30% and 70% reports REFRESH_CONDITION_MET again.
     */
    fun updateRefreshState() {
        val maxDistance = getSwipeRefreshMaxDragDistance()

        if (dragDistance/maxDistance >=  SECOND_FLOOR_THRESHOLD_PERCENTAGE) {
            // 当下拉达到二层的阈值时，发送达到二层阈值的信号
            if (currentState != SECOND_FLOOR_CONDITION_MET) {
                currentState = SECOND_FLOOR_CONDITION_MET
                // 发送达到二层阈值的信号，并传递当前的下拉距离
                swipeActionListener?.onSwipeAction(dragDistance, SECOND_FLOOR_CONDITION_MET,
                    dragDistance)
            }
        } else if (dragDistance / maxDistance >= REFRESH_THRESHOLD_PERCENTAGE) {
            // 当下拉达到刷新的阈值时，发送达到刷新阈值的信号
            if (currentState != REFRESH_CONDITION_MET) {
                currentState = REFRESH_CONDITION_MET
                // 发送达到刷新阈值的信号，并传递当前的下拉距离
                swipeActionListener?.onSwipeAction(dragDistance, REFRESH_CONDITION_MET, dragDistance)
            }
        } else {
            // 当下拉距离未超过刷新阈值时，发送条件取消的信号
            if (currentState == REFRESH_CONDITION_MET) {
                // 发送条件取消的信号，并传递当前的下拉距离
                swipeActionListener?.onSwipeAction(dragDistance, REFRESH_CONDITION_REVOKED, dragDistance)
            }
            // 重置状态
            currentState = null
        }
    }
}
