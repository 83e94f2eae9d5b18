/*
 * Shows the tabs of an AppTab, read from the arguments, as a two-column grid, and passes the
 * tapped HomeTabItem to itemClickListener. onViewCreated sets the window width, finds topView and
 * builds the list. onResume runs later and styles the status bar to match the theme. A
 * configuration change or a restore from saved state dismisses the dialog instead of rebuilding
 * it.
 */
package com.transsion.home.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.transsion.baselib.utils.DarkModeUtil
import com.transsion.baseui.dialog.BaseDialog
import com.transsion.home.R
import com.transsion.home.bean.AppTab
import com.transsion.home.bean.HomeTabItem
import hometabs.GridSpacingItemDecoration
import hometabs.HomeTabsAdapter

class HomeTabsDialog : BaseDialog() {
    private var topView: View? = null
    /**
     * Set by the caller and not kept in instance state, so a restored instance would have no
     * listener; onCreate dismisses restored instances.
     */
    var itemClickListener: ((HomeTabItem) -> Unit)? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
        setStyle(STYLE_NORMAL, R.style.DialogRight)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_tabs_dialog_fragment_layout, container, false)
    }

    override fun onResume() {
        super.onResume()

        ImmersionBar.with(this).apply {
            if (DarkModeUtil.isDarkMode()) {
                statusBarAlpha(0f)
                statusBarDarkFont(false)
                topView?.visibility = View.GONE
            } else {
                val statusBarHeight = ImmersionBar.getStatusBarHeight(this@HomeTabsDialog)
                // In light mode topView takes the status bar's pixel height. In dark mode it is
                // hidden instead.
                topView?.layoutParams?.height = statusBarHeight
                topView?.visibility = View.VISIBLE
                statusBarAlpha(1f)
                statusBarDarkFont(true)
            }
        }.init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_HOME_TAB, true) // 状态判断
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Width is 77% of ScreenUtils.getScreenWidth(); for example 1080 gives 831.
        val width = (ScreenUtils.getScreenWidth() * 0.77).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        topView = view.findViewById(R.id.topView)
        setupTabsList(view)
    }

    private fun setupTabsList(view: View) {
        // Missing arguments or a null or empty tab list leave the RecyclerView with no adapter,
        // but the dialog still shows.
        val appTab = arguments?.getParcelable<AppTab>(KEY_HOME_TAB) ?: return
        if (appTab.homeTabs.isNullOrEmpty()) return

        val rvTabs = view.findViewById<RecyclerView>(R.id.rvTabs)

        // Null entries are dropped, so a list holding only nulls gives an empty grid.
        val dataList = appTab.homeTabs?.filterNotNull() ?: listOf()

        val gridLayoutManager = GridLayoutManager(rvTabs.context, 2)
        val adapter = HomeTabsAdapter(ArrayList(dataList)).apply {
            setOnItemClickListener { baseQuickAdapter, _, position ->
                dismissAllowingStateLoss()
                val item = baseQuickAdapter.data[position] as HomeTabItem
                itemClickListener?.invoke(item)
            }
        }
        rvTabs.layoutManager = gridLayoutManager
        rvTabs.adapter = adapter
        // The span count of 2 matches the GridLayoutManager's, and the 16dp spacing is converted
        // to pixels.
        val itemDecoration = GridSpacingItemDecoration(
            2,
            SizeUtils.dp2px(16f),
            true
        )
        rvTabs.addItemDecoration(itemDecoration)
    }

    companion object {
        /**
         * This one key is used both for the AppTab argument and for the saved-state marker.
         */
        private const val KEY_HOME_TAB = "homeTab"
    }
}
