/*
 * Supplies the short-TV detail page's episode-list behaviour. Episodes are fetched page by page
 * from ShortTvApi, and play history is read from and written to the app database's short-TV play
 * table. The episode dialog calls onEpisodeSelected to gate a choice, and resolveEpisode picks the
 * starting episode from the current one, the stored history, the subject's trailer and a requested
 * episode. After saveHistory writes a row, it posts a RefreshMePage event on the application-wide
 * event bus.
 */
package com.transsion.postdetail.shorttv.vskitstyle.provider

import android.graphics.Color
import com.blankj.utilcode.util.Utils
import com.tn.lib.net.bean.BaseDto
import com.tn.lib.net.manager.NetServiceGenerator
import com.tn.lib.widget.toast.core.ToastHelper
import com.transsion.baselib.db.AppDatabase
import com.transsion.baselib.db.video.ShortTVPlayBean
import com.transsion.moviedetailapi.bean.ShortTVItem
import com.transsion.moviedetailapi.bean.Subject
import com.transsion.postdetail.R
import com.transsion.postdetail.shorttv.ShortTvApi
import com.transsion.postdetail.shorttv.vskitstyle.VskitEpisodeAdapter
import com.transsion.shorttv.episode.EpisodeAdapter
import com.transsion.shorttv.episode.EpisodeProvider
import com.transsion.shorttv.episode.ShortTvEpisodeListDialog
import com.transsion.shorttv.source.ShortTvInfoEpisodeList
import com.galviza.flow.event.AppScopeVMlProvider
import com.galviza.flow.event.FlowEventBus
import episode.EpisodeItem
import event.RefreshMePage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logger.Logger
import network.NetworkUtil

/**
 * 短剧详情页剧集列表实现
 */
class ShortTvEpisodeProvider: EpisodeProvider {
    /**
     * The service is obtained once per provider instance, when the provider is constructed.
     */
    private val api: ShortTvApi = NetServiceGenerator.getInstance().getService(ShortTvApi::class.java)
    override suspend fun fetchEpisodes(
         subjectId: String,
         season: Int,
         page: Int,
         pageSize: Int,
         lang: String?
    ): BaseDto<ShortTvInfoEpisodeList?>? {
        // All arguments are forwarded unchanged, and the response is returned without being
        // inspected here.
        val episodes = api.getEpisodeList(subjectId, season, page, pageSize, lang)
        return episodes
    }

    override fun onEpisodeSelected(dialog: ShortTvEpisodeListDialog, subject: Subject?, selectItem: EpisodeItem, index: Int, currentPlayIndex: Int) {
        // Episodes up to the current play index can be chosen. A later index shows the
        // unlock-in-order toast, and even an allowed one needs a network connection.
        if (index <= currentPlayIndex){
            if (NetworkUtil.isNetworkAvailable(dialog.requireContext())){
                dialog.selectEpisode(selectItem)
            }else{
                ToastHelper.show(R.string.player_no_network_tip2)
            }
        }else{
            ToastHelper.show(R.string.short_tv_unlock_in_order)
        }
    }

    /**
     * A null result is what resolveEpisode treats as having no history, which makes it fall back
     * to the trailer or to episode 1.
     */
    override suspend fun getPlayHistory(subjectId: String): ShortTVPlayBean? {
        val historyDao = AppDatabase.getInstance(Utils.getApp()).shortTVPlayDao()
        val bean = historyDao.findBySubjectId(subjectId)
        return bean
    }

    override fun createEpisodeAdapter(): EpisodeAdapter  = VskitEpisodeAdapter()

    /**
     * The colour is parsed on every call, and because the string carries no alpha part, the
     * returned int is fully opaque.
     */
    override fun getSelectedColor(): Int = Color.parseColor("#07B84E")

    override suspend fun saveHistory(
        subject: Subject,
        currentItem: ShortTVItem,
        currentPlayPosition: Long
    ) {
        // A missing subjectId or id becomes an empty string so the row can still be built. All
        // values and the update time are taken now, before the background write starts.
        val bean = ShortTVPlayBean(
            subjectId = currentItem.subjectId?:"",
            id = currentItem.id?:"",
            ep = currentItem.ep,
            se = currentItem.se,
            totalEpisode = subject.totalEpisode,
            playPosition = currentPlayPosition,
            title = subject.title,
            description = subject.description,
            coverUrl = subject.cover?.url,
            coverThumbnail = subject.cover?.thumbnail,
            videoId = currentItem.videoId,
            videoUrl = currentItem.video?.videoAddress?.url,
            updateTime = System.currentTimeMillis()
        )
        Logger.logD("ShortTvViewModel","saveHistory:$bean")
        // The write runs in a new IO coroutine that is not tied to the caller's scope. So
        // saveHistory returns before the row is stored, and cancelling the caller does not cancel
        // the write.
        CoroutineScope(Dispatchers.IO).launch {
            val historyDao = AppDatabase.getInstance(Utils.getApp()).shortTVPlayDao()
            historyDao.insert(bean)
            // The event is posted only after the insert, so listeners that reread history will see
            // the new row.
            val event = RefreshMePage(true, false)
            AppScopeVMlProvider.getApplicationScopeViewModel(FlowEventBus::class.java)
                .postEvent(RefreshMePage::class.java.name, event, 0L)
        }
    }

    override fun resolveEpisode(
        currentEp: Int,
        history: ShortTVPlayBean?,
        subject: Subject?,
        requestedEp: Int,
        isManualSelect: Boolean
    ): Int {
        // A non-negative currentEp is returned unchanged, so the other inputs are consulted only
        // when no episode is current yet. For example, currentEp 2 with requestedEp 7 returns 2.
        var episode = currentEp
        if (episode < 0) {
            episode = if (history != null) {
                //播放历史优先
                history.ep
            } else if (subject?.trailer != null) {
                //没有播放历史，预告片优先
                0
            } else {
                // For example, currentEp -1 with no history, no trailer and requestedEp -1 returns
                // 1. With a trailer present, the same inputs return 0.
                1
            }
            // 如果请求集数有效，优先使用请求集数
            if (requestedEp >= 0) {
                // The requested episode wins over the history one, whether picked by hand or not.
                // For example, with history 5 and requested 3, both give 3.
                episode = requestedEp

            }
        }
        return episode
    }
}
