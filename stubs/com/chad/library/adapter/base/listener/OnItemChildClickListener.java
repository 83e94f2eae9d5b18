// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served by a registry):
// the callback for clicks on the child views registered with addChildClickViewIds.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
