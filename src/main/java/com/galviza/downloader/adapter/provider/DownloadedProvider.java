/*
 * Binds a completed-download row: cover, type icon, title, episode name, file size, either the
 * episode count or the missing-file tip, and bottom padding. It finishes with the watch or listen
 * progress. refreshData turns readProgress and duration into a whole percentage for the progress
 * bar and its label. The full bind and the payload bind both call it, so an update carrying a
 * DownloadBean payload refreshes only the progress views.
 */
package com.galviza.downloader.adapter.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tn.lib.widget.TnTextView;
import com.transsion.baselib.db.download.DownloadBean;
import com.transsion.moviedetailapi.SubjectTypeUtil;
import com.galviza.downloader.R;
import com.galviza.downloader.adapter.LayoutType;
import com.galviza.downloader.util.DownloadUtilKt;
import com.galviza.downloader.viewmodel.LocalCoverCache;

import java.util.List;

import dimen.DimenUtil;
import filesize.FileSizeUtil;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import viewext.ViewExt;

public final class DownloadedProvider extends BaseItemProvider<DownloadBean> {
    /**
     * The percentage is readProgress / duration * 100 computed in float and truncated. For
     * example, 45000 of 90000 gives 0.5 * 100 = 50.
     */
    public final void refreshData(BaseViewHolder baseViewHolder, DownloadBean downloadBean) {
        long readProgress = downloadBean.getReadProgress();
        Long duration = downloadBean.getDuration();
        // A missing duration counts as 1, so any positive readProgress then gives a percentage far
        // above 100.
        long durationValue = duration != null ? duration : 1L;
        // A non-positive duration is treated as 1 to avoid dividing by zero
        final int progress = (int) (readProgress * 1.0f / (durationValue > 0L ? durationValue : 1L) * 100);
        ((ProgressBar) baseViewHolder.getView(R.id.progress_bar)).setProgress(progress);
        Context context = baseViewHolder.itemView.getContext();
        // The label is set only for 0 to 100 inclusive; any other value leaves its text as it was.
        if (progress >= 0 && 101 > progress) {
            ((TnTextView) baseViewHolder.getView(R.id.tv_read_progress)).setTextAction(new Function0<CharSequence>() {
                @Override
                public final CharSequence invoke() {
                    // Progress that truncates to 0 but has started, such as 500 of 100000 (0.5),
                    // is shown as 1 percent so it does not read as unopened.
                    if (progress == 0) {
                        if (readProgress > 0) {
                            // Type 1 uses the listened wording; every other type uses watched.
                            if (downloadBean.getType() == 1) {
                                return context.getString(R.string.download_listened, 1);
                            }
                            return context.getString(R.string.download_watched, 1);
                        }
                        return context.getString(R.string.download_not_open);
                    } else if (progress == 100) {
                        return context.getString(R.string.download_finished);
                    } else {
                        if (downloadBean.getType() == 1) {
                            return context.getString(R.string.download_listened, Integer.valueOf(progress));
                        }
                        return context.getString(R.string.download_watched, Integer.valueOf(progress));
                    }
                }
            });
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DownloadBean downloadBean) {
        List list;
        int typeIcon;
        int size;
        LocalCoverCache coverCache = LocalCoverCache.INSTANCE;
        String cover = downloadBean.getCover();
        ((AppCompatImageView) baseViewHolder.getView(R.id.iv_cover)).setImageBitmap(coverCache.getBitmap(cover == null ? "" : cover));
        boolean isInnerRes = downloadBean.isInnerRes();
        // Non-inner resources set the cached bitmap again. Inner resources with a cover load it
        // through loadCover with the thumbnail. An inner resource with a null cover keeps the
        // bitmap set just above.
        if (!isInnerRes) {
            String localCover = downloadBean.getCover();
            ((AppCompatImageView) baseViewHolder.getView(R.id.iv_cover)).setImageBitmap(coverCache.getBitmap(localCover == null ? "" : localCover));
        } else {
            String innerCover = downloadBean.getCover();
            if (innerCover != null) {
                Context context = baseViewHolder.itemView.getContext();
                DownloadUtilKt.loadCover(context, (ImageView) baseViewHolder.getView(R.id.iv_cover), innerCover, downloadBean.getThumbnail());
            }
        }
        // Inner resources show the icon for their subject type; local files show the local-file
        // tag.
        if (downloadBean.isInnerRes()) {
            typeIcon = SubjectTypeUtil.getTypeIcon(Integer.valueOf(downloadBean.getSubjectType()));
        } else {
            typeIcon = com.transsion.baseui.R.drawable.ic_tag_local_file;
        }
        ((AppCompatImageView) baseViewHolder.getView(R.id.iv_type)).setImageResource(typeIcon);
        ((TextView) baseViewHolder.getView(R.id.tv_name)).setText(downloadBean.getTitleNameAppendResolution());
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_ep);
        // An empty episode name hides the view.
        textView.setVisibility(downloadBean.getEpName().length() > 0 ? View.VISIBLE : View.GONE);
        textView.setText(downloadBean.getEpName());
        Long fileSize = downloadBean.getSize();
        String sizeText;
        // A null size, or a null result from format, leaves the size text empty.
        if (fileSize != null) {
            String formatted = FileSizeUtil.format(fileSize.longValue(), 1);
            sizeText = formatted != null ? formatted : "";
        } else {
            sizeText = "";
        }
        ((TextView) baseViewHolder.getView(R.id.tv_file_size)).setText(sizeText);
        // Status 10 shows the series divider and episode count and hides the missing-file tip. The
        // play icon is not changed on this branch.
        if (downloadBean.getStatus() == 10) {
            ViewExt.visible(baseViewHolder.getView(R.id.tv_series_line));
            TextView seriesCount = (TextView) baseViewHolder.getView(R.id.tv_series_count);
            ViewExt.visible(seriesCount);
            seriesCount.setText(baseViewHolder.itemView.getContext().getString(R.string.download_episodes, Integer.valueOf(downloadBean.getCount())));
            ViewExt.gone(baseViewHolder.getView(R.id.layout_no_file_tips));
        } else {
            ViewExt.gone(baseViewHolder.getView(R.id.tv_series_count));
            ViewExt.gone(baseViewHolder.getView(R.id.tv_series_line));
            // For other statuses, a missing file shows the tip and hides the play icon, and an
            // existing file does the reverse.
            boolean isFileExist = downloadBean.isFileExist();
            baseViewHolder.getView(R.id.layout_no_file_tips).setVisibility(isFileExist ? View.GONE : View.VISIBLE);
            baseViewHolder.getView(R.id.iv_play).setVisibility(isFileExist ? View.VISIBLE : View.GONE);
        }
        // Without an adapter or its data the size is 0, so lastPosition becomes -1 and no row
        // matches it.
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null && (list = adapter.getData()) != null) {
            size = list.size();
        } else {
            size = 0;
        }
        // The last item gets a larger bottom padding
        int lastPosition = size - 1;
        ((ConstraintLayout) baseViewHolder.getView(R.id.cl_item_root)).setPadding(0, 0, 0, baseViewHolder.getPosition() == lastPosition ? DimenUtil.dpToPx(100) : DimenUtil.dpToPx(16));
        // Progress is bound last, after the static fields.
        refreshData(baseViewHolder, downloadBean);
    }

    @Override
    public int getItemViewType() {
        // The DONE_LAYOUT ordinal is the view type under which the adapter routes finished rows
        // here.
        return LayoutType.DONE_LAYOUT.ordinal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_downloaded_item;
    }

    @Override
    public void convert(BaseViewHolder helper, DownloadBean item, List<? extends Object> payloads) {
        super.convert(helper, item, payloads);
        // Only when payloads is non-empty and the value from r0 is a DownloadBean is the progress
        // refreshed. It uses that payload bean rather than item.
        if (!payloads.isEmpty()) {
            Object payload = CollectionsKt.r0(payloads);
            if (payload instanceof DownloadBean) {
                refreshData(helper, (DownloadBean) payload);
            }
        }
    }
}
