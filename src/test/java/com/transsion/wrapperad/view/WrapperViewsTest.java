/*
 * Robolectric tests of CustomSwipeRefreshLayout's pull events and of GradientTextView's text
 * shader. setUp builds a fresh layout with one content child and a recording listener. drag feeds
 * it a down, a series of moves and an up. Each test compares the recorded action names and
 * whole-pixel distances in order.
 */
package com.transsion.wrapperad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.transsion.wrapperad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The pull gesture of CustomSwipeRefreshLayout and GradientTextView. */
@RunWith(RobolectricTestRunner.class)
public class WrapperViewsTest {
    private Application app;
    private CustomSwipeRefreshLayout layout;
    /**
     * Each entry is the action name and the reported distance cut to an int, such as MOVE_DOWN
     * 100.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        layout = new CustomSwipeRefreshLayout(app);
        layout.addView(new View(app));
        new android.widget.FrameLayout(app).addView(layout);
        layout.setOnSwipeActionListener((deltaY, action, distance) -> events.add(action + " " + (int) distance));
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10f, y, 0);
    }

    /**
     * Down goes through onInterceptTouchEvent and the rest through onTouchEvent; at least one y is
     * needed, since the up reuses the last one.
     */
    private void drag(float... ys) {
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0f));
        for (float y : ys) {
            layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, y));
        }
        layout.onTouchEvent(event(MotionEvent.ACTION_UP, ys[ys.length - 1]));
    }

    @Test
    public void pullPastSeventyPercentTriggersSecondFloor() {
        drag(100f, 250f, 400f);
        // The finger reaches 400 but the reported distance stops at 300; on release the trigger is
        // reported ahead of UP, whose distance is 0.
        assertEquals(List.of("DOWN 0", "MOVE_DOWN 100", "REFRESH_CONDITION_MET 100", "MOVE_DOWN 250",
                "SECOND_FLOOR_CONDITION_MET 250", "MOVE_DOWN 300", "SECOND_FLOOR_TRIGGERED 300", "UP 0"), events);
    }

    @Test
    public void pullPastThirtyPercentTriggersRefresh() {
        drag(150f);
        // 150 meets the refresh condition but not the second-floor one, so releasing triggers
        // refresh only.
        assertEquals(List.of("DOWN 0", "MOVE_DOWN 150", "REFRESH_CONDITION_MET 150", "REFRESH_TRIGGERED 150", "UP 0"), events);
    }

    @Test
    public void pullingBackRevokesRefreshAndReleasesNothing() {
        drag(100f, 50f);
        // Moving from 100 back to 50 revokes the refresh condition, so the up triggers nothing.
        assertEquals(List.of("DOWN 0", "MOVE_DOWN 100", "REFRESH_CONDITION_MET 100", "MOVE_UP 50",
                "REFRESH_CONDITION_REVOKED 50", "UP 0"), events);
    }

    @Test
    public void gradientTextRunsFromStartToEndBrandColour() {
        GradientTextView view = new GradientTextView(app);
        view.setText("Live");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        Shader shader = view.getPaint().getShader();
        assertTrue(shader instanceof LinearGradient);
        // mX1 is the gradient's end x, expected at the 200 px width set by the layout.
        assertEquals(200f, (float) ReflectionHelpers.getField(shader, "mX1"), 0f);
        long[] colors = ReflectionHelpers.getField(shader, "mColorLongs");
        int start = ContextCompat.getColor(app, R.color.live_brand_start);
        int end = ContextCompat.getColor(app, R.color.live_brand_end);
        assertEquals(start, Color.toArgb(colors[0]));
        assertEquals(end, Color.toArgb(colors[colors.length - 1]));
    }
}
