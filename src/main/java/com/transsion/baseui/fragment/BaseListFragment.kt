/*
 * Base for paged list screens on the fragment_ps_link layout. onViewCreated runs initViewData,
 * initHeader, initListener and initViewModel in that order. Unless initListener is overridden, a
 * subclass must call initRecyclerView before it (in initHeader, for example), or no load-more
 * listener is set. The page then switches between the list, the loading overlay and the state
 * panel through the show methods. Page views are timed from resume to pause through the
 * LogViewConfig from newLogViewConfig.
 */
package com.transsion.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.transsion.baselib.report.LogViewConfig
import com.transsion.baseui.R
import databinding.FragmentPsLinkBinding
import util.ToastUtil

/**
 * The base of a paged list page (layout fragment_ps_link): a title bar, the list of the adapter
 * from [createAdapter] with its load-more footer, and in the list's place the loading, empty,
 * error or no-network view. [lazyLoadData] runs on the first resume, [loadMore] when the list
 * reaches its footer and [retryLoadData] from the retry button of the state views.
 */
abstract class BaseListFragment<T> : Fragment() {
    var mViewBinding: FragmentPsLinkBinding? = null
    /**
     * Made in onCreateView, so it is null before that; if newLogViewConfig returns null, no page
     * views are logged.
     */
    var logViewConfig: LogViewConfig? = null
    private var listAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    /**
     * Made lazily by showLoadingView and added to the root once; cleared with the view, so a new
     * view gets its own.
     */
    private var loadingView: View? = null
    /**
     * Kept on the fragment, so lazyLoadData runs once per instance even when the view is
     * recreated.
     */
    private var loaded = false

    /**
     * The runtime class name, so each subclass gets its own tag.
     */
    val classTag: String
        get() = javaClass.simpleName

    abstract fun getPageTitle(): String

    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    abstract fun getPageStateLayoutTitle(): String

    abstract fun isShowPageStateLayoutTitle(): Boolean

    abstract fun newLogViewConfig(): LogViewConfig?

    abstract fun getLoadingView(): View

    abstract fun initViewModel()

    abstract fun initHeader()

    abstract fun lazyLoadData()

    abstract fun loadMore()

    abstract fun retryLoadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logViewConfig = newLogViewConfig()
        // The binding is kept in mViewBinding, and its root is the group showLoadingView adds its
        // overlay to.
        return FragmentPsLinkBinding.inflate(inflater, container).also { mViewBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        initHeader()
        initListener()
        initViewModel()
    }

    open fun initViewData() {
        mViewBinding?.apply {
            tvTitle.text = getPageTitle()
            // Back finishes the whole activity, not just this fragment.
            ivBack.setOnClickListener { requireActivity().finish() }
            // One retry button serves every state panel and always calls retryLoadData.
            tvStateRetry.setOnClickListener { retryLoadData() }
        }
    }

    /** Gives the list its layout and the adapter from [createAdapter]. */
    fun initRecyclerView() {
        // Does nothing before onCreateView or after onDestroyView.
        val binding = mViewBinding ?: return
        binding.rlContent.layoutManager = LinearLayoutManager(context)
        // Stored so initListener and the loadMore outcome methods can reach the adapter.
        listAdapter = createAdapter().also { binding.rlContent.adapter = it }
    }

    open fun initListener() {
        // With no adapter yet, nothing is set and the footer never calls loadMore.
        listAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore() }
    }

    fun getListAdapter(): BaseQuickAdapter<T, BaseViewHolder>? = listAdapter

    override fun onResume() {
        super.onResume()
        // Stamps the show time on every resume, and onPause logs the stretch, so each resume and
        // pause pair gives one page-view line.
        logViewConfig?.onShow()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    override fun onPause() {
        super.onPause()
        logViewConfig?.onHide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the show methods return without effect, while loaded stays set.
        mViewBinding = null
        loadingView = null
    }

    /** The loading view from [getLoadingView], over the whole page. */
    fun showLoadingView() {
        val root = mViewBinding?.root ?: return
        // Reuses the overlay once made; the first call gets it from getLoadingView and adds it at
        // full size over the root.
        val view = loadingView ?: getLoadingView().also {
            loadingView = it
            root.addView(it, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        view.visibility = View.VISIBLE
    }

    /**
     * Message 0 is the content case of showState: the list is shown and the state panel hidden.
     */
    fun showContentView() = showState(0, false)

    fun showEmptyView(retry: Boolean) = showState(R.string.list_empty, retry)

    fun showErrorView(retry: Boolean) = showState(R.string.list_error, retry)

    /** With [toast], the no-network toast is shown too. */
    fun showNoNetworkView(toast: Boolean = true) {
        // Toasts first, then shows the no-network panel, which always offers retry.
        if (toast) ToastUtil.show(com.tn.lib.widget.R.string.no_network_toast)
        showState(R.string.list_no_network, true)
    }

    /** The list, or in its place the state view with [message] and a retry button if [retry]. */
    private fun showState(message: Int, retry: Boolean) {
        val binding = mViewBinding ?: return
        // Every state, content included, hides the loading overlay, so one of these calls is what
        // clears a showLoadingView.
        loadingView?.visibility = View.GONE
        binding.rlContent.visibility = if (message == 0) View.VISIBLE else View.GONE
        binding.llState.visibility = if (message == 0) View.GONE else View.VISIBLE
        // Content needs no panel text, so the title, message and retry button keep their earlier
        // settings.
        if (message == 0) return
        binding.tvStateTitle.visibility = if (isShowPageStateLayoutTitle()) View.VISIBLE else View.GONE
        binding.tvStateTitle.text = getPageStateLayoutTitle()
        binding.tvStateMessage.setText(message)
        // For example, showEmptyView(false) shows the title and message with no retry button.
        binding.tvStateRetry.visibility = if (retry) View.VISIBLE else View.GONE
    }

    fun loadMoreComplete() {
        // These three tell the footer how a loadMore ended: complete after a page arrived, fail
        // after an error, end when no page is left.
        listAdapter?.loadMoreModule?.loadMoreComplete()
    }

    fun loadMoreFail() {
        listAdapter?.loadMoreModule?.loadMoreFail()
    }

    fun loadMoreEnd() {
        listAdapter?.loadMoreModule?.loadMoreEnd()
    }
}
