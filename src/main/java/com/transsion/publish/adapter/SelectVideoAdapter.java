/*
 * Backs a four-column video picker grid: each VsMediaInfo becomes a square cell with a cover, a
 * duration label, a numbered selection badge and a mask for videos that cannot be picked.
 * Selection lives in two places that select and deselect keep in step: the ordered selectedItems
 * list, and the enableSelect flag on each item. Badge numbers are 1-based positions in that list,
 * matched by video path. Routine changes refresh a row with a Boolean payload, so the partial bind
 * redraws only the badge. Crossing the full or not-full boundary rebinds every row, because the
 * masks depend on that state.
 */
package com.transsion.publish.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tn.lib.widget.toast.core.ToastHelper;
import com.transsion.baseui.image.ImageHelper;
import com.transsion.publish.R;
import com.transsion.publish.api.VsMediaInfo;
import com.transsion.publish.ui.VideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import tips.TipsToast;
import viewclick.SafeClickKt;

public final class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoViewHolder> {
    /**
     * Called with the new selectedItems size after every select or deselect.
     */
    public final Function1<Integer, Unit> selectListener;
    public List<VsMediaInfo> items = new ArrayList<>();
    /**
     * Order matters: a video's badge number is its position in this list.
     */
    public List<VsMediaInfo> selectedItems = new ArrayList<>();
    public int maxSelectCount = 1;
    /**
     * Sizes are in bytes and durations in milliseconds: 52428800 is 50 * 1024 * 1024, 1200000 ms
     * is 20 minutes and 3000 ms is 3 seconds.
     */
    public int maxVideoSize = 52428800;
    public int maxVideoDuration = 1200000;
    public int minVideoDuration = 3000;
    public FrameLayout.LayoutParams itemLayoutParams;

    public SelectVideoAdapter(final Function1<? super Integer, Unit> selectItem) {
        this.selectListener = (Function1<Integer, Unit>) selectItem;
        // Square cells: four columns separated by five 3dp gaps
        final int itemSize = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3.0F) * 5) / 4;
        // With a 1080 px screen where 3dp is 9 px, each side is (1080 - 45) / 4 = 258 px after
        // integer division.
        this.itemLayoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
    }

    /**
     * When the selection is full, only cells whose mask shows are refused, so selected cells
     * (mask GONE) can still be tapped to deselect.
     */
    public final void checkSelectable(SelectVideoViewHolder holder, final Function0<Unit> function) {
        if (isSelectFull() && holder.getMaskView().getVisibility() == View.VISIBLE) {
            final String max_tips = Utils.getApp().getString(R.string.add_video_max_tips);
            // The tip's single format argument is maxSelectCount, e.g. 1 with the default limit.
            final String tips = String.format(max_tips, Arrays.copyOf(
                    new Object[]{this.maxSelectCount},
                    1
            ));
            ToastHelper.INSTANCE.show(tips);
        } else {
            function.invoke();
        }
    }

    public final void addItems(final List<VsMediaInfo> data) {
        // New rows go after the existing ones, e.g. 10 rows plus 5 notifies positions 10 to 14;
        // selection state is left untouched.
        final int position_start = this.items.size();
        this.items.addAll(data);
        this.notifyItemRangeInserted(position_start, data.size());
    }

    public final String getSelectionNumber(final VsMediaInfo info) {
        // Compares by path, not object identity, so a different VsMediaInfo instance for the same
        // file gets the same number; returns "-1" when the path is not selected.
        int index = 0;
        for (final VsMediaInfo selected_item : this.selectedItems) {
            final int number = index + 1;
            if (TextUtils.equals(info.getVideoPath(), selected_item.getVideoPath())) {
                return String.valueOf(number);
            }
            index = number;
        }

        return "-1";
    }

    public final List<VsMediaInfo> getSelectedItems() {
        return this.selectedItems;
    }

    private final boolean isSelectFull() {
        // Uses >= so the list still counts as full if maxSelectCount is later set below the
        // current selection size.
        return this.selectedItems.size() >= this.maxSelectCount;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(final SelectVideoViewHolder holder, final int position) {
        final VsMediaInfo item = this.items.get(position);
        // The item view is inflated without a parent, so its size comes only from these params,
        // reapplied on every bind.
        holder.itemView.setLayoutParams(this.itemLayoutParams);
        setDurationText(holder.getTvDuration(), item.getVideoDuration());
        // Without a cover image the video file itself is loaded as the image source; a null video
        // path leaves the cover as it was.
        if (TextUtils.isEmpty(item.getImagePath())) {
            final String video_path = item.getVideoPath();
            final File file = video_path != null ? new File(video_path) : null;
            if (file != null) {
                final ImageHelper.Companion imageHelper = ImageHelper.companion;
                final android.content.Context context = holder.getIvCover().getContext();
                ImageHelper.Companion.loadWithDefaults$default(imageHelper, context, holder.getIvCover(), Uri.fromFile(file), com.transsion.baseui.R.mipmap.home_ic_default_res, 0, 0, 0, 96, null);
            }
        } else {
            final ImageHelper.Companion imageHelper = ImageHelper.companion;
            final android.content.Context context = holder.getIvCover().getContext();
            ImageHelper.Companion.loadWithDefaults$default(imageHelper, context, holder.getIvCover(), item.getImagePath(), com.transsion.baseui.R.mipmap.home_ic_default_res, 0, 0, 0, 96, null);
        }
        // These flags are captured by both click listeners below, so they reflect the item at bind
        // time; limits are inclusive for size and max duration, e.g. exactly 52428800 bytes is too
        // large, while 2999 ms is too short.
        final boolean is_large_size = item.getVideoSize() >= this.maxVideoSize;
        final boolean is_large_duration = item.getVideoDuration() >= this.maxVideoDuration;
        final boolean is_less_duration = item.getVideoDuration() < this.minVideoDuration;
        // When full, unselected cells get the mask so checkSelectable refuses them, and selected
        // cells stay unmasked so they can be deselected.
        if (isSelectFull()) {
            if (item.getEnableSelect()) {
                holder.getMaskView().setVisibility(View.GONE);
                holder.getTvSelectNumber().setText(getSelectionNumber(item));
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.bg_linear_r16);
            } else {
                holder.getMaskView().setVisibility(View.VISIBLE);
                holder.getTvSelectNumber().setText("");
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.ic_select_number_bro);
            }
        } else {
            holder.getMaskView().setVisibility(View.GONE);
            if (item.getEnableSelect()) {
                holder.getTvSelectNumber().setText(getSelectionNumber(item));
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.bg_linear_r16);
            } else {
                holder.getTvSelectNumber().setText("");
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.ic_select_number_bro);
            }
        }
        // Out-of-limit videos are masked in every case, overriding the selection-based choice
        // above.
        if (is_large_size || is_large_duration || is_less_duration) {
            holder.getMaskView().setVisibility(View.VISIBLE);
        }
        final View view = holder.itemView;
        // Tapping the cell opens the preview
        SafeClickKt.setOnSafeClickListener$default(view, 0L, it -> {
            // Checks run in a fixed order, so a video both too long and too large shows only the
            // length tip.
            if (is_large_duration) {
                TipsToast.INSTANCE.show("Exceeded video length, 20 mins Max");
            } else if (is_large_size) {
                TipsToast.INSTANCE.show(Utils.getApp().getResources().getString(R.string.add_media_max_size_tips, 50));
            } else if (is_less_duration) {
                TipsToast.INSTANCE.show("video requires at least 3s");
            } else {
                // Preview opens only if checkSelectable lets the tap through, so a masked cell in
                // a full grid shows the limit tip instead.
                SelectVideoAdapter.this.checkSelectable(holder, () -> {
                    final VideoPreviewActivity.Companion previewer = VideoPreviewActivity.Companion;
                    final android.content.Context context = holder.itemView.getContext();
                    previewer.start(context, item, 2);
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        }, 1, null);
        // Tapping the select marker toggles the selection
        SafeClickKt.setOnSafeClickListener$default(holder.getSelectContainer(), 0L, it -> {
            if (is_large_duration) {
                TipsToast.INSTANCE.show("Exceeded video length, 20 mins Max");
            } else if (is_large_size) {
                TipsToast.INSTANCE.show(Utils.getApp().getResources().getString(R.string.add_media_max_size_tips, 50));
            } else if (is_less_duration) {
                TipsToast.INSTANCE.show("video requires at least 3s");
            } else {
                // enableSelect is read as the current selected state, so the tap flips it.
                SelectVideoAdapter.this.checkSelectable(holder, () -> {
                    if (item.getEnableSelect()) {
                        SelectVideoAdapter.this.deselect(item);
                    } else {
                        SelectVideoAdapter.this.select(item);
                    }
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        }, 1, null);
    }

    @Override
    public void onBindViewHolder(final SelectVideoViewHolder holder, final int position, final List<Object> payloads) {
        final Object payloads_first = CollectionsKt.g0(payloads);
        // A Boolean payload comes from select, deselect and updateSelection; only the badge is
        // redrawn, while cover, mask and listeners keep their last full bind.
        if (payloads_first instanceof Boolean) {
            final VsMediaInfo item = this.items.get(position);
            if (item.getEnableSelect()) {
                holder.getTvSelectNumber().setText(getSelectionNumber(item));
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.bg_linear_r16);
            } else {
                holder.getTvSelectNumber().setText("");
                holder.getTvSelectNumber().setBackgroundResource(R.drawable.ic_select_number_bro);
            }
        } else {
            // Any other payload falls back to the full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public SelectVideoViewHolder onCreateViewHolder(final ViewGroup parent, final int view_type) {
        // Inflating with a null root drops the layout's own root params, which is why bind sets
        // itemLayoutParams.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_select_video_item, null);
        return new SelectVideoViewHolder(view);
    }

    public final void setDurationText(final android.widget.TextView view, final long duration) {
        if (duration != 0L) {
            // From 2001 up to 2999 ms the label is fixed at 00:02 instead of rounding, so a clip
            // below the 3000 ms minimum never reads 00:03; 4001 to 4999 ms is fixed at 00:04 the
            // same way.
            if (2001L <= duration && duration < 3000L) {
                final String pattern = "%02d:%02d";
                final String text = String.format(pattern, Arrays.copyOf(
                        new Object[]{
                                0, 2
                        },
                        2
                ));
                // The second format has no arguments and the text holds only digits and a colon,
                // so it returns the same string.
                final String formatted = String.format(text, Arrays.copyOf(
                        new Object[0],
                        0
                ));
                view.setText(formatted);
            } else if (4001L <= duration && duration < 5000L) {
                final String pattern = "%02d:%02d";
                final String text = String.format(pattern, Arrays.copyOf(
                        new Object[]{
                                0, 4
                        },
                        2
                ));
                final String formatted = String.format(text, Arrays.copyOf(
                        new Object[0],
                        0
                ));
                view.setText(formatted);
            } else {
                // Rounds to the nearest second, then splits it, e.g. 125600 ms becomes 126 s and
                // "02:06"; a zero duration leaves the label unchanged.
                final int video_second = MathKt.roundToInt(duration / 1000.0f);
                final int minute = video_second / 60;
                final int second = video_second % 60;
                final String pattern = "%02d:%02d";
                final String text = String.format(pattern, Arrays.copyOf(
                        new Object[]{
                                minute, second
                        },
                        2
                ));
                final String formatted = String.format(text, Arrays.copyOf(
                        new Object[0],
                        0
                ));
                view.setText(formatted);
            }
        }
    }

    public final void removeFromSelected(final VsMediaInfo info) {
        VsMediaInfo itemToRemove = null;
        // Keeps the last entry whose path matches, so a copy of a selected video with a different
        // identity can still be removed.
        for (final VsMediaInfo selectedItem : this.selectedItems) {
            if (TextUtils.equals(selectedItem.getVideoPath(), info.getVideoPath())) {
                itemToRemove = selectedItem;
            }
        }
        // The exact object is removed as well as the path match, which covers the case where
        // equals does not compare paths.
        if (this.selectedItems.contains(info)) {
            this.selectedItems.remove(info);
        }
        if (itemToRemove != null) {
            this.selectedItems.remove(itemToRemove);
        }
    }

    public final void updateSelection(final VsMediaInfo data) {
        VsMediaInfo target = data;
        // Every row with the same path takes the incoming flag, and target becomes the adapter's
        // own instance so the indexOf calls in select and deselect can find it; with no match,
        // data itself is used and no single row is notified.
        for (final VsMediaInfo item : this.items) {
            if (TextUtils.equals(item.getVideoPath(), data.getVideoPath())) {
                item.setEnableSelect(data.getEnableSelect());
                target = item;
            }
        }
        if (data.getEnableSelect()) {
            select(target);
        } else {
            deselect(target);
        }

        // Every row is refreshed with a Boolean payload, because removing one selection shifts the
        // badge numbers of those picked after it.
        notifyItemRangeChanged(0, this.items.size(), true);
    }

    public final void select(final VsMediaInfo info) {
        // Removing first keeps a path from appearing twice; reselecting an already selected video
        // moves it to the end and renumbers it.
        this.removeFromSelected(info);
        this.selectedItems.add(info);
        this.selectListener.invoke(this.selectedItems.size());
        info.setEnableSelect(true);
        final int index = this.items.indexOf(info);
        if (index >= 0) {
            this.notifyItemChanged(index, true);
        }
        // Reaching the limit must mask all unselected cells, which needs a full rebind rather than
        // the badge-only payload.
        if (this.isSelectFull()) {
            this.notifyDataSetChanged();
        }
    }

    public final void deselect(final VsMediaInfo info) {
        // Fullness is read before removal; if the grid was full, leaving that state needs a full
        // rebind to unmask the other cells.
        final boolean previous_is_full = this.isSelectFull();
        this.removeFromSelected(info);
        this.selectListener.invoke(this.selectedItems.size());
        info.setEnableSelect(false);
        final int index = this.items.indexOf(info);
        if (index >= 0) {
            this.notifyItemChanged(index, false);
        }
        if (previous_is_full) {
            this.notifyDataSetChanged();
        }
    }
}
