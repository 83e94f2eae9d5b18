/*
 * Renders the recommendation footer row of the download list from the movie recommendation
 * LiveData held by the view model, and hides the whole row when there is nothing to show. Each
 * bind installs a refresh callback on the footer view. The callback advances the page counter kept
 * on this provider and asks the view model to load that page. The next bind then shows whatever
 * the LiveData holds. A new provider starts at page 1, so its first refresh requests page 2.
 */
package com.galviza.downloader.adapter.provider;

import androidx.lifecycle.LiveData;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tn.lib.net.bean.BaseDto;
import com.tn.lib.util.networkinfo.NetworkInfo;
import com.transsion.baselib.db.download.DownloadBean;
import com.transsion.moviedetailapi.bean.Subject;
import com.galviza.downloader.R;
import com.galviza.downloader.adapter.LayoutType;
import com.galviza.downloader.bean.MovieRecBean;
import com.galviza.downloader.viewmodel.DownloadViewModel;
import com.galviza.downloader.widget.DownloadPanelForYouFootView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import toast.ToastUtil;
import viewext.ViewExt;

public final class DownloadFootForYouProvider extends BaseItemProvider<DownloadBean> {
    /**
     * May be null; convert then hides the row, and the refresh callback does nothing.
     */
    public final DownloadViewModel viewModel;
    /**
     * Last recommendation page requested; it is raised by one before each refresh load.
     */
    public int page;

    public DownloadFootForYouProvider(DownloadViewModel downloadViewModel) {
        this.viewModel = downloadViewModel;
        page = 1;
    }

    /**
     * Static accessors through which the anonymous refresh callback reads viewModel and reads or
     * writes page.
     */
    public static final DownloadViewModel access$getViewModel$p(DownloadFootForYouProvider downloadFootForYouProvider) {
        return downloadFootForYouProvider.viewModel;
    }

    public static final int access$getPage$p(DownloadFootForYouProvider downloadFootForYouProvider) {
        return downloadFootForYouProvider.page;
    }

    public static final void access$setPage$p(DownloadFootForYouProvider downloadFootForYouProvider, int page) {
        downloadFootForYouProvider.page = page;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DownloadBean downloadBean) {
        LiveData<BaseDto<MovieRecBean>> liveData;
        BaseDto<MovieRecBean> dto;
        MovieRecBean data;
        List<Subject> items;
        DownloadViewModel downloadViewModel = this.viewModel;
        // A null at any link of the chain (view model, LiveData, current value, data) leaves items
        // null, and the row is hidden below.
        if (downloadViewModel == null || (liveData = downloadViewModel.getMovieRecLiveData()) == null || (dto = liveData.getValue()) == null || (data = dto.getData()) == null) {
            items = null;
        } else {
            items = data.getItems();
        }
        // The row is shown only for a non-null, non-empty list.
        if (items != null && !items.isEmpty()) {
            ViewExt.visible(baseViewHolder.itemView);
            // The callback is set again on every bind, so it always refers to this provider's
            // current page.
            int viewId = R.id.v_for_you;
            ((DownloadPanelForYouFootView) baseViewHolder.getView(viewId)).setRefreshClickCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    invoke2();
                    return Unit.INSTANCE;
                }

                // Loads the next page of recommendations when the network is available
                public final void invoke2() {
                    // Without a connection only a toast is shown, and page stays unchanged.
                    if (!NetworkInfo.INSTANCE.isConnected()) {
                        ToastUtil.INSTANCE.show(com.tn.lib.widget.R.string.no_network_toast);
                    } else {
                        DownloadViewModel model = DownloadFootForYouProvider.access$getViewModel$p(DownloadFootForYouProvider.this);
                        if (model != null) {
                            DownloadFootForYouProvider downloadFootForYouProvider = DownloadFootForYouProvider.this;
                            // The page is raised before the request is made, so 1 becomes 2 on the
                            // first tap. It stays raised whatever the load returns.
                            DownloadFootForYouProvider.access$setPage$p(downloadFootForYouProvider, DownloadFootForYouProvider.access$getPage$p(downloadFootForYouProvider) + 1);
                            model.loadMovieRec(DownloadFootForYouProvider.access$getPage$p(downloadFootForYouProvider), 6);
                        }
                    }
                }
            });
            ((DownloadPanelForYouFootView) baseViewHolder.getView(viewId)).setData(items);
            return;
        }
        // Reached for a null or empty list, so an empty recommendation result collapses the row.
        ViewExt.gone(baseViewHolder.itemView);
    }

    @Override
    public int getItemViewType() {
        // The FOR_YOU ordinal is the view type under which the adapter routes rows to this
        // provider.
        return LayoutType.FOR_YOU.ordinal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_download_item_for_you;
    }
}
