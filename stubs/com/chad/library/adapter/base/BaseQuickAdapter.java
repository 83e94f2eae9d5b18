// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served by a registry):
// a RecyclerView adapter over a list, one layout per row, with row and child-view clicks and a
// load-more footer (getLoadMoreModule) after the rows once a load-more listener is set.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int LOAD_MORE_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private final BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule(this);

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH holder, T item);

    public BaseLoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    /** The view type of a row; the footer has LOAD_MORE_VIEW. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addData(T item) {
        addData(data.size(), item);
    }

    public void addData(int position, T item) {
        boolean footer = loadMoreModule.hasLoadMoreView();
        data.add(position, item);
        inserted(footer, position, 1);
    }

    public void addData(Collection<? extends T> items) {
        boolean footer = loadMoreModule.hasLoadMoreView();
        int start = data.size();
        data.addAll(items);
        inserted(footer, start, items.size());
    }

    /** The footer shows only after rows, so the first rows change the whole list. */
    private void inserted(boolean hadFooter, int start, int count) {
        if (hadFooter == loadMoreModule.hasLoadMoreView()) {
            notifyItemRangeInserted(start, count);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() + (loadMoreModule.hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map straight onto data with no header offset, unlike the library, whose
        // adapter also holds header views and shifts row positions by their count.
        return position == data.size() ? LOAD_MORE_VIEW : getDefItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW) {
            return (VH) new BaseViewHolder(loadMoreModule.createView(parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VH holder = (VH) new BaseViewHolder(view);
        // A row click listener is set on every row and looked up at click time, unlike the
        // library, which binds row and child click listeners only when one was set before the
        // holder was created.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int id : childClickViewIds) {
            View child = view.findViewById(id);
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        loadMoreModule.autoLoadMore(position);
        if (position == data.size()) {
            loadMoreModule.convert(holder);
            return;
        }
        convert(holder, data.get(position));
    }
}
