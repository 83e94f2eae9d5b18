/*
 * Checks OffsetGridLayoutManager's vertical scroll offset, which it builds from the heights it
 * records for each row as rows are laid out. That keeps the offset right after scrolling past rows
 * that are no longer on screen. The Rows adapter gives known heights, and layout forces a 200 by
 * 300 px measure and layout after each scroll.
 */
package com.transsion.home.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OffsetGridLayoutManagerTest {

    /** Two cells a row; rows 0 and 1 are 100 and 120 px high, the rest 90. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int row = position / 2;
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, row == 0 ? 100 : row == 1 ? 120 : 90));
        }

        @Override
        public int getItemCount() {
            return 40;
        }
    }

    /**
     * The RecyclerView is not in a window, so nothing lays it out by itself; requestLayout marks
     * it dirty so that measure and layout fill the rows.
     */
    private static void layout(RecyclerView rv) {
        rv.requestLayout();
        rv.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 200, 300);
    }

    @Test
    public void reportsScrollOffsetFromRecordedRowHeights() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        OffsetGridLayoutManager manager =
                new OffsetGridLayoutManager(rv.getContext(), 2, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(new Rows());
        layout(rv);
        for (int i = 0; i < 5; i++) {
            rv.scrollBy(0, 50);
            layout(rv);
        }

        Map<Integer, Integer> firstRows = new HashMap<>();
        // Heights are keyed by adapter position: a row's height sits at its first cell, and the
        // second cell holds 0.
        for (int i = 0; i < 4; i++) firstRows.put(i, manager.getItemHeights().get(i));
        assertEquals(Map.of(0, 100, 1, 0, 2, 120, 3, 0), firstRows);
        // Five scrolls of 50 px make 250. Row 2 starts at 100 + 120 = 220, so position 4 comes
        // first with its top at 220 - 250 = -30, and the offset is 220 + 30.
        assertEquals(4, manager.findFirstVisibleItemPosition());
        assertEquals(-30, manager.findViewByPosition(4).getTop());
        assertEquals(250, rv.computeVerticalScrollOffset());

        // One cell a row: the last visible row (200-320) is recorded too, before a jump past it
        RecyclerView single = new RecyclerView(RuntimeEnvironment.getApplication());
        single.setLayoutManager(new OffsetGridLayoutManager(single.getContext(), 1, RecyclerView.VERTICAL, false));
        single.setAdapter(new Rows());
        layout(single);
        // With one column, positions 0 to 3 are rows of 100, 100, 120 and 120 px, so the offset is
        // 330 = 100 + 100 + 120 + 10.
        single.scrollBy(0, 330);
        layout(single);
        assertEquals(330, single.computeVerticalScrollOffset());
    }
}
