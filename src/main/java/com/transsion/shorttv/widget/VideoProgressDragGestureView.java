/*
 * A view that keeps a drag gesture for itself. On ACTION_DOWN it asks its parent chain to stop
 * intercepting touches. On Android 10 and later it also marks its background's bounds as an area
 * where system gestures are excluded. That area is rebuilt on every draw and on every layout
 * change, so it follows any change to the background bounds.
 */
package com.transsion.shorttv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class VideoProgressDragGestureView extends View {

    /**
     * Reused on every refresh. It holds at most the background bounds.
     */
    public final List<Rect> gestureExclusionRects;

    public VideoProgressDragGestureView(Context context) {
        this(context, null);
    }

    public final void requestParentDisallowIntercept(boolean disallow) {
        // A ViewGroup passes this request on to its own parent and clears it again at the next
        // down, up or cancel event.
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    // Excludes the background bounds from system gestures so dragging is not taken as a back gesture.
    public final void updateSystemGestureExclusionRects() {
        // The exclusion API exists only from Android 10, so on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.gestureExclusionRects.clear();
            Drawable background = getBackground();
            if (background != null) {
                // copyBounds returns a new Rect, so later changes to the background bounds do not
                // change the stored entry. With no background the list stays empty, which clears
                // any earlier exclusion.
                this.gestureExclusionRects.add(background.copyBounds());
            }
            setSystemGestureExclusionRects(this.gestureExclusionRects);
        }
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Blocking parent interception from the first event keeps the whole drag in this view.
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            requestParentDisallowIntercept(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshing on every draw also catches changes to the background bounds that do not
        // trigger a layout.
        updateSystemGestureExclusionRects();
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateSystemGestureExclusionRects();
        }
    }

    public VideoProgressDragGestureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Each constructor chains to this one, so the rect list always exists before any layout or
     * draw.
     */
    public VideoProgressDragGestureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.gestureExclusionRects = new ArrayList<>();
    }
}
