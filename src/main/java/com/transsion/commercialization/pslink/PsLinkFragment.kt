/*
 * A paged list screen that shows recommended app items mixed with icon ads. lazyLoadData and
 * loadMore each request a page from viewModel and an ad load from adManager. Pages arrive through
 * the psLinkLiveData observer in onPsLinkDataChanged, which drops items whose IDs are already
 * listed, merges any ads held in pendingAds, and appends the rest. Ads arrive through adCallBack
 * into insertAds. insertAds parks them in pendingAds while the list is empty, and otherwise spaces
 * them after the last ad already shown. An ItemExposureListener attached to rlContent reports item
 * shows, button taps open or install apps, and onDestroy releases every ad.
 */
package com.transsion.commercialization.pslink

import adapter.PsLinkAdapter
import config.HiIdMapper
import scene.AdSceneChecker
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.tn.lib.util.networkinfo.NetworkInfo as NetworkUtil
import com.transsion.ad.hi.HiSavanaAdManager
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.middle.icon.TorneTraIconAdManager
import com.transsion.ad.ps.PsLinkHelper
import com.transsion.ad.ps.model.PsLinkDto
import com.transsion.ad.ps.model.RecommendInfo
import com.transsion.baselib.report.LogViewConfig
import com.transsion.baseui.fragment.BaseListFragment
import com.transsion.commercialization.R
import databinding.FragmentPsLinkBinding
import databinding.LayoutPsLinkLoadingBinding
import exposure.ItemExposureListener
import exposure.OnItemExposedListener
import util.ToastUtil

class PsLinkFragment : BaseListFragment<RecommendInfo>() {

    /**
     * Page number sent to getPsLinkList. It is incremented only when a page with non-empty data
     * arrives, so a failed or empty response asks for the same page again.
     */
    private var pageIndex: Int = 0
    val viewModel: PsLinkViewModel by lazy { PsLinkViewModel() }

    /**
     * Ads that arrived while the adapter was empty. insertPendingAds consumes and clears them with
     * the next page, and loadIconAd also clears them before each new ad load.
     */
    private var pendingAds: List<TAdNativeInfo>? = null
    /**
     * Set by setupAdScrollTracker in initViewData. createAdapter passes whatever value this holds
     * at the moment it is called.
     */
    private var scrollTracker: ItemExposureListener? = null

    private fun getPlacementId(): String {
        // Returns an empty string when the mapper has no id for sceneId.
        return HiIdMapper.getId(sceneId).orEmpty()
    }

    private val sceneId: String
        get() = "PsLinkListIconLinearScene"

    /**
     * Built lazily on first use (createAdapter, loadIconAd or onDestroy). By then adCallBack,
     * which is declared below, has already been initialized.
     */
    val adManager: TorneTraIconAdManager by lazy {
        TorneTraIconAdManager().apply {
            setSceneId("PsLinkListIconLinearScene")
            setListener(adCallBack)
        }
    }

    private val adCallBack = object : WrapperAdListener() {

        override fun onHiIconAdReady(tAdNativeInfos: List<TAdNativeInfo>) {
            PsLinkLogger.log("onIconAdReady size = ${tAdNativeInfos.size}")
            // Each ad is tagged with the scene id before it is merged into the list.
            tAdNativeInfos.forEach {
                it.ext = sceneId
            }
            insertAds(tAdNativeInfos)
        }

        override fun onShow(source: Int) {
            super.onShow(source)
        }

        override fun onClicked(source: Int) {
            super.onClicked(source)
            // The ad callback knows no list position, so the click is reported with -1 and a null
            // item. The last argument 2 matches the value used for ad items in
            // setupAdScrollTracker, while item taps report 1.
            PsLinkReport.reportClick(-1, null, "install", 2)
        }

        override fun onError(code: TAdErrorCode?) {
            super.onError(code)
            PsLinkLogger.logError("onError = $code")
        }
    }

    /**
     * Maps an [TAdNativeInfo] to a [RecommendInfo] for use in the list adapter.
     * The ad built-in metadata is preserved in [TAdNativeInfo]; only placement and scene flags are set for list rendering.
     */
    fun TAdNativeInfo.toRecommendInfo() = RecommendInfo().apply {
        tAdNativeInfo = this@toRecommendInfo
        // Inside apply, this is the RecommendInfo, so the fragment's members need the qualified
        // receiver.
        placementId = this@PsLinkFragment.getPlacementId()
        this.sceneId = this@PsLinkFragment.sceneId
    }


    override fun getPageTitle(): String {
        return getString(R.string.app_center)
    }

    override fun createAdapter(): BaseQuickAdapter<RecommendInfo, BaseViewHolder> =
        PsLinkAdapter(scrollTracker, adManager)


    override fun getPageStateLayoutTitle(): String {
        return ""
    }

    override fun isShowPageStateLayoutTitle(): Boolean {
        return false
    }

    override fun newLogViewConfig(): LogViewConfig {
        return LogViewConfig("app_center")
    }

    override fun getLoadingView(): View {
        // The loading layout has its own back button, which finishes the host activity.
        return LayoutPsLinkLoadingBinding.inflate(LayoutInflater.from(context)).apply {
            ivBack.setOnClickListener {
                requireActivity().finish()
            }
        }.root
    }

    override fun initViewData() {
        super.initViewData()
        initRecyclerView()
        mViewBinding?.apply {
            // The cast assumes the page binding is FragmentPsLinkBinding; setupAdScrollTracker
            // makes the same assumption.
            this as FragmentPsLinkBinding
            bg.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ps_link_fragment_movie, null
            )
            rlContent.addItemDecoration(ItemOffsetDecoration())
        }
        setupAdScrollTracker()
    }

    override fun initViewModel() {
        viewModel.psLinkLiveData.observe(this) {
            // Every emission leaves the loading view first, even a null dto; onPsLinkDataChanged
            // may then switch to an error, no-network or empty view.
            showContentView()
            onPsLinkDataChanged(it)
        }
        PsLinkServiceHelper.refresh()
    }

    override fun lazyLoadData() {
        // The loading view appears only for an empty list, so a retry with items already shown
        // keeps the list on screen. The page and ad results can come back in either order; ads
        // that come first wait in pendingAds.
        if (getListAdapter()?.data?.isEmpty() == true) {
            showLoadingView()
        }
        loadPsLinkData()
        loadIconAd()

    }

    override fun loadMore() {
        loadPsLinkData()
        loadIconAd()
    }


    override fun initListener() {
        super.initListener()
        getListAdapter()?.apply {
            addChildClickViewIds(R.id.tvButton)
            // Only tvButton taps reach this listener.
            setOnItemChildClickListener { adapter, _, position ->
                if (PsLinkServiceHelper.needRefresh()) {
                    PsLinkServiceHelper.refresh()
                }
                val info = adapter.data[position] as? RecommendInfo
                // Installed apps are opened, falling back to jumpToApp when openApp returns false,
                // and are reported as "open". Otherwise, when offline, a toast is shown and
                // nothing is reported; when online, jumpToApp runs and the tap is reported as
                // "install".
                val type = if (PsLinkHelper.isInstalled(info?.packageName)) {
                    if (!PsLinkHelper.openApp(info?.packageName)) {
                        PsLinkHelper.jumpToApp(info, true, "app_center")
                    }
                    "open"
                } else {
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(com.tn.lib.widget.R.string.no_network_toast)
                        return@setOnItemChildClickListener
                    }
                    PsLinkHelper.jumpToApp(info, true, "app_center")
                    "install"
                }
                PsLinkReport.reportClick(
                    position,
                    info,
                    type,
                    1
                )

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (getListAdapter()?.data?.isEmpty() == true && !NetworkUtil.isConnected()) {
            showNoNetworkView(false)
        }
    }

    override fun initHeader() {
    }

    /**
     * Inserts the ads that arrived before the first page into [list]: one ad after every
     * two items when there are few ads, otherwise one ad after every item.
     */
    fun insertPendingAds(list: MutableList<RecommendInfo>) {
        val adSize = pendingAds?.size ?: 0
        val listSize = list.size
        if (adSize > 0) {
            // With few ads, pos = 3·index + 2. Earlier insertions shift the list, so each ad
            // follows two original items. With 6 items and 3 ads, inserts go to 2, 5, then append:
            // i0 i1 A i2 i3 A i4 i5 A.
            if (adSize <= listSize / 2) {
                pendingAds?.forEachIndexed { index, ad ->
                    val pos = index + (index + 1) * 2
                    val recommendInfo = ad.toRecommendInfo()
                    if (pos < list.size) {
                        list.add(pos, recommendInfo)
                    } else {
                        list.add(recommendInfo)
                    }
                }
            } else {
                pendingAds?.forEachIndexed { index, ad ->
                    val pos = 1 + index * 2
                    val recommendInfo = ad.toRecommendInfo()
                    if (pos < list.size) {
                        list.add(pos, recommendInfo)
                    } else {
                        list.add(recommendInfo)
                    }
                }
            }
        }
        // Cleared in every case, so each batch of pending ads is used at most once.
        pendingAds = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each remaining ad's native info is released before the manager itself is destroyed.
        getListAdapter()?.data?.let {
            it.forEach { item ->
                item.tAdNativeInfo?.release()
            }
        }
        adManager.destroy()
    }

    override fun retryLoadData() {
        lazyLoadData()
    }

    override fun onPause() {
        super.onPause()
        // Exposure tracking stops while the fragment is paused.
        scrollTracker?.pause()
    }

    /**
     * Finds the last index of [RecommendInfo] entries in the adapter whose underlying
     * [TAdNativeInfo] is non-null, i.e. ad-backed items.
     *
     * Returns -1 if no such item exists (e.g., all entries are normal PS items).
     */
    fun findLastAdIndex(): Int {
        // A linear scan that returns -1 when there is no adapter.
        val list = getListAdapter()?.data ?: return -1
        var lastIndex = -1
        for (index in list.indices) {
            val recommendInfo = list[index]
            if (recommendInfo.tAdNativeInfo != null) {
                lastIndex = index
            }
        }
        return lastIndex
    }

    /**
     * Adds icon ads after the last ad already in the list, or keeps them for the next page
     * while the list is still empty.
     */
    fun insertAds(ads: List<TAdNativeInfo>) {
        // This is also true when the adapter is null. A new batch replaces earlier pending ads
        // rather than adding to them.
        if (getListAdapter()?.data.isNullOrEmpty()) {
            pendingAds = ads
            return
        }
        val size = ads.size
        ads.forEach {
            val recommendInfo = it.toRecommendInfo()
            // The last ad index is recomputed for each ad, so each new ad goes after the one just
            // inserted. For batches of up to 5, ads are two slots apart: with the last ad at 4,
            // three ads land at 6, 8 and 10. Larger batches use one-slot gaps. With no ad yet, the
            // first ad goes to 1 or 2. Positions past the end are appended.
            val lastAdIndex = findLastAdIndex()
            val insertPosition: Int =
                lastAdIndex + 1 + if (size > 5) 1 else 2
            val dataCount = getListAdapter()?.data?.size ?: 0
            PsLinkLogger.log(
                "lastAdPosition = $lastAdIndex size = $size insertPos = $insertPosition " +
                        "dataCount = $dataCount"
            )
            if (insertPosition < dataCount) {
                getListAdapter()?.addData(insertPosition, recommendInfo)
            } else {
                getListAdapter()?.addData(recommendInfo)
            }
        }
    }

    /**
     * Checks if [itemId] is already present in the adapter's data by matching [itemID].
     * An empty [itemId] counts as present.
     */
    fun containsItemId(itemId: String?): Boolean {
        // Null or empty IDs count as present, so onPsLinkDataChanged drops items that have no ID.
        if (itemId.orEmpty().isEmpty()) return true
        return getListAdapter()?.data?.any { it.itemID == itemId } == true
    }

    fun setupAdScrollTracker() {
        // The listener is created with 0.6 as its threshold. Positions outside the current data
        // are ignored, and non-ad items are reported with 1 while ad-backed items are reported
        // with 2.
        val adsShowStatistics = ItemExposureListener(0.6f, object : OnItemExposedListener {
            override fun onItemExposed(position: Int, time: Long, adView: View) {
                if (position < (getListAdapter()?.data?.size ?: 0)) {
                    val recommendInfo = getListAdapter()?.getItem(position)
                    if (recommendInfo?.tAdNativeInfo == null) {
                        PsLinkReport.reportShow(position, recommendInfo, 1)
                    } else {
                        PsLinkReport.reportShow(position, recommendInfo, 2)
                    }
                }
            }
        })
        adsShowStatistics.setMode(2)
        mViewBinding?.run {
            this as FragmentPsLinkBinding
            rlContent.addOnScrollListener(adsShowStatistics)
        }
        this.scrollTracker = adsShowStatistics
    }

    fun loadPsLinkData() {
        // Always requests the page at the current pageIndex.
        viewModel.getPsLinkList(pageIndex, scene = "app_center_ps_link")
    }

    private fun loadIconAd() {
        // Nothing happens until HiSavanaAdManager is initialized, and in that case pendingAds is
        // left untouched. The load runs only when checkScene returns null and the scene is not
        // blocked.
        if (HiSavanaAdManager.isInitialized()) {
            pendingAds = null
            val scene = sceneId
            if (AdSceneChecker.checkScene(scene) == null && !AdSceneChecker.isTorneTraBlocked(scene)) {
                adManager.loadAd()
            } else {
                PsLinkLogger.log("$scene is off")
            }
        }
    }

    fun onPsLinkDataChanged(dto: PsLinkDto?) {
        // A null dto on an empty list shows the error view when online and the no-network view
        // when offline. With items already listed, only the load-more step fails.
        if (dto == null) {
            PsLinkLogger.logError("$classTag --> initViewModel() --> psLinkDto is null")
            if (getListAdapter()?.data?.isEmpty() == true) {
                if (NetworkUtil.isConnected()) {
                    showErrorView(true)
                    return
                }
                showNoNetworkView()
                return
            }
            loadMoreFail()
        } else {
            logViewConfig?.setLoaded(true)
            if (!dto.data.isNullOrEmpty()) {
                dto.data?.let { data ->
                    val filterDuplicate = data.filter { !containsItemId(it.itemID) }.toMutableList()
                    insertPendingAds(filterDuplicate)
                    loadMoreComplete()
                    pageIndex++
                    getListAdapter()?.addData(filterDuplicate)
                }
                // The raw page size decides the end of paging. A page of 10 with 3 duplicates adds
                // 7 items and keeps paging, while a page of 9 ends it.
                if ((dto.data?.size ?: 0) < 10) {
                    loadMoreEnd()
                }
            } else {
                // An empty page shows the empty view only when nothing is listed yet; otherwise it
                // ends paging.
                if (getListAdapter()?.data?.isEmpty() == true) {
                    showEmptyView(true)
                    return
                }
                loadMoreEnd()
            }
        }
    }

    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.adapter != null) {
                // Every item gets a 12 dp top gap whenever an adapter is attached.
                outRect.top = SizeUtils.dp2px(12f)
            }
        }
    }

    companion object
}
