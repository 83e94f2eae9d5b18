/*
 * A home-feed card that shows one operate item as a titled playlist. setData fills in the title
 * and an icon tag, which is either a picture or a coloured name tag, loaded from app assets for
 * built-in playlists and from a URL otherwise. It then fills a three-column grid with staff or
 * subjects, chosen by the playlist category. Tapping a grid cell opens that staff or subject and
 * reports it to OperateTracker, while the title and the more button call openPlayList.
 * setCurrentTab stores the tab id and page name that those routes and trackers read, so it should
 * run before any clicks.
 */
package com.transsion.home.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tn.lib.view.layoutmanager.NpaGridLayoutManager
import com.tn.lib.widget.R
import com.transsion.banner.adapter.OpPlayListAdapter
import com.transsion.banner.adapter.StaffAdapter
import com.transsion.baseui.image.ImageHelper
import com.transsion.home.utils.openSubjectDetail
import com.transsion.moviedetailapi.bean.OperateItem
import com.transsion.moviedetailapi.bean.PlayListType
import com.transsion.moviedetailapi.bean.Staff
import com.transsion.moviedetailapi.bean.Subject
import databinding.OpPlayListBinding
import decoration.SpacingItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import extensions.gone
import extensions.visible
import tracking.OperateTracker

class OpPlayListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {
    /**
     * Until setCurrentTab runs, routes and tracking get tab 0 and page "Trending".
     */
    private var tabId: Int = 0
    private var pageName = "Trending"
    private var binding: OpPlayListBinding? = OpPlayListBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding?.recyclerView?.let {
            // The three columns match padList's default count, so a subject grid always shows at
            // least one full row.
            it.layoutManager = NpaGridLayoutManager(it.context, 3)
            // Spacing is 4dp, converted to pixels for the current screen density.
            it.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), 0, 0))
        }
    }

    /**
     * The title click and the more-button click both lead to openPlayList.
     */
    private fun onButtonClick(item: OperateItem, view: View) {
        openPlayList(item)
    }

    private fun onTitleClick(item: OperateItem, view: View) {
        openPlayList(item)
    }

    private fun onStaffClick(
        operateItem: OperateItem,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter is untyped, so the type check both casts the entry and skips any entry that
        // isn't a Staff.
        val item = baseQuickAdapter.getItem(position)
        if (item is Staff) {
            // The tapped Staff goes to the "/movie/staff" route as a Serializable extra under the
            // key "staff".
            ARouter.getInstance().build("/movie/staff").withSerializable("staff", item).navigation()
            OperateTracker.trackStaffClick(operateItem, item, position)
        }
    }

    private fun onSubjectClick(
        operateItem: OperateItem,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = baseQuickAdapter.getItem(position)
        // Null filler cells from padList fail this check, so tapping an empty slot does nothing.
        if (item is Subject) {
            openSubjectDetail(item, "opt_playlist")
            OperateTracker.trackSubjectClick(operateItem, item, position, tabId, pageName)
        }
    }

    // Pads the list with nulls until it holds at least count entries
    private fun <T> padList(list: List<T>, count: Int = 3): MutableList<T?> {
        // For example, one subject becomes [s, null, null], while five subjects stay as five.
        val paddedList = list.toMutableList<T?>()
        while (paddedList.size < count) {
            paddedList.add(null)
        }
        return paddedList
    }

    fun showStaffs(staffList: List<Staff>, item: OperateItem) {
        // The flag is true only when builtIn is explicitly true; a missing playListData gives
        // false.
        val isPadding = item.playListData?.builtIn == true
        binding?.recyclerView?.let {
            // Unlike subjects, the staff list is not padded with null cells.
            val adapter = StaffAdapter(staffList.toMutableList(), isPadding)
            adapter.B0 { adapter, view, position -> onStaffClick(item, adapter, view, position) }
            it.adapter = adapter
        }
    }

    fun showSubjects(
        list: List<Subject>,
        showRank: Boolean,
        item: OperateItem
    ) {
        val isPadding = item.playListData?.builtIn == true
        // The list is padded to at least three entries so the grid row never looks short.
        val paddingList = padList(list)
        binding?.recyclerView?.let {
            val adapter = OpPlayListAdapter(paddingList.toMutableList(), showRank, isPadding)
            adapter.B0 { adapter, view, position -> onSubjectClick(item, adapter, view, position) }
            it.adapter = adapter
        }
    }

    fun openPlayList(item: OperateItem) {
        val sb = StringBuilder()
        // For the CAST category the staff ids are joined; for any other category the subject ids
        // are joined.
        if (item.playListData?.category == PlayListType.CAST.value) {
            item.playListData?.staffs?.forEach {
                sb.append(it.staffId).append(",")
            }
        } else {
            item.subjects?.forEach {
                sb.append(it.subjectId).append(",")
            }
        }
        // Only the trailing comma is dropped. For example, ids 7 and 9 give "7,9," and then "7,9".
        // An empty list gives "", where lastIndexOf returns -1 and nothing is deleted.
        val index = sb.lastIndexOf(",")
        if (index >= 0) {
            sb.deleteCharAt(index)
        }

        // Null playlist fields are passed to the route as null strings.
        ARouter.getInstance().build("/home/playlist")
            .withString("label", item.playListData?.label)
            .withString("category", item.playListData?.category)
            .withString("recType", item.playListData?.recType)
            .withString("topIds", sb.toString())
            .withInt("tabId", tabId)
            .navigation()
        OperateTracker.trackPlayListClick(item, pageName)
    }

    fun setCurrentTab(tabId: Int, pageName: String) {
        this.tabId = tabId
        this.pageName = pageName
    }

    fun setData(item: OperateItem) {
        binding?.let {
            it.title.setTextWithString(item.title)
            // A null isPic falls through to the else branch, so the coloured name tag is shown.
            val isPic = item.playListData?.icon?.isPic
            if (isPic == true) {
                it.tagGroup.gone()
                it.ivTag.visible()
                if (item.playListData?.builtIn == true) {
                    // Built-in icons are read from the app's assets
                    CoroutineScope(Dispatchers.Main).launch {
                        // Nothing is emitted when iconUrl is null. Opening and decoding run on IO
                        // because of flowOn, and the bitmap is set on Main in collect. catch
                        // discards any error from opening or decoding, so a failure leaves the
                        // image unchanged.
                        flow {
                            item.playListData?.icon?.iconUrl?.let { iconUrl ->
                                val inputStream = it.ivTag.context?.assets?.open(iconUrl)
                                val bitmap = inputStream?.use { stream -> BitmapFactory.decodeStream(stream) }
                                emit(bitmap)
                            }
                        }.flowOn(Dispatchers.IO).catch { cause ->
                        }.collect { bitmap ->
                            it.ivTag.setImageBitmap(bitmap)
                        }
                    }
                } else {
                    ImageHelper.load(
                        context, it.ivTag, item.playListData?.icon?.iconUrl ?: ""
                    )
                }
            } else {
                it.tagGroup.visible()
                it.ivTag.gone()
                if (item.playListData?.builtIn == true) {
                    // Same asset-loading flow as the picture branch, but the bitmap goes into
                    // ivCover beside the tag name.
                    CoroutineScope(Dispatchers.Main).launch {
                        flow {
                            item.playListData?.icon?.iconUrl?.let { iconUrl ->
                                val inputStream = it.ivCover.context?.assets?.open(iconUrl)
                                val bitmap = inputStream?.use { stream -> BitmapFactory.decodeStream(stream) }
                                emit(bitmap)
                            }
                        }.flowOn(Dispatchers.IO).catch { cause ->
                        }.collect { bitmap ->
                            it.ivCover.setImageBitmap(bitmap)
                        }
                    }
                } else {
                    Glide.with(context).load(item.playListData?.icon?.iconUrl).into(it.ivCover)
                }

                // The tag colour is applied only when the tag background is a GradientDrawable and
                // a colour string is present.
                it.tvName.setTextWithString(item.playListData?.icon?.name)
                (it.tagGroup.background as? GradientDrawable)?.let { gd ->
                    item.playListData?.icon?.color?.let { color ->
                        gd.setColor(Color.parseColor(color))
                    }
                }
            }
            // If the matching list is null, no show method is called and the grid keeps its
            // previous adapter.
            if (item.playListData?.category == PlayListType.CAST.value) {
                item.playListData?.staffs?.let { staffs -> showStaffs(staffs, item) }
            } else {
                item.subjects?.let { subjects ->
                    showSubjects(subjects, item.playListData?.showRank ?: false, item)
                }
            }
            it.moreButton.setTextWithString(context.getString(R.string.player_more))
            // The listeners are set again on each setData call, so they always capture the latest
            // item.
            it.moreButton.setOnClickListener { view -> onButtonClick(item, view) }
            it.titleClickView.setOnClickListener { view -> onTitleClick(item, view) }
        }
    }
}
