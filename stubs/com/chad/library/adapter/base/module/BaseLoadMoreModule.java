// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served by a registry):
// the load-more footer of a BaseQuickAdapter. Once a listener is set and the list has rows, a
// footer follows them; binding it asks for the next page (once, until loadMoreComplete). It reads
// loading, "tap to retry" after loadMoreFail (a tap asks again) or "no more" after loadMoreEnd.
package com.chad.library.adapter.base.module;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private enum Status { COMPLETE, LOADING, FAIL, END }

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private Status status = Status.COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean hasLoadMoreView() {
        return listener != null && !adapter.getData().isEmpty();
    }

    public void loadMoreComplete() {
        setStatus(Status.COMPLETE);
    }

    public void loadMoreFail() {
        setStatus(Status.FAIL);
    }

    public void loadMoreEnd() {
        setStatus(Status.END);
    }

    /** Called for each bound position; the footer's asks for the next page. */
    public void autoLoadMore(int position) {
        if (!hasLoadMoreView() || position < adapter.getItemCount() - 1 || status != Status.COMPLETE) {
            return;
        }
        status = Status.LOADING;
        new Handler(Looper.getMainLooper()).post(listener::onLoadMore);
    }

    public TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> {
            if (status == Status.FAIL) {
                setStatus(Status.LOADING);
                listener.onLoadMore();
            }
        });
        return view;
    }

    public void convert(BaseViewHolder holder) {
        // Fixed English texts on a plain TextView, unlike the library, whose default footer
        // inflates its own layout with a progress view.
        String[] texts = {"", "Loading…", "Load failed, tap to retry", "No more"};
        ((TextView) holder.itemView).setText(texts[status.ordinal()]);
    }

    private void setStatus(Status status) {
        this.status = status;
        if (hasLoadMoreView()) {
            adapter.notifyItemChanged(adapter.getData().size());
        }
    }
}
