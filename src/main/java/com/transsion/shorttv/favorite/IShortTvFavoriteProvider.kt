/*
 * Provides default helpers for short-TV favorite providers: per-subject favorite state cached
 * through the app database DAO, and favorite changes broadcast on the app-scoped event bus.
 * Implementers supply only the network favorite request.
 */
package com.transsion.shorttv.favorite

import com.blankj.utilcode.util.Utils
import com.tn.lib.net.bean.BaseDto
import com.transsion.baselib.db.AppDatabase
import com.transsion.baselib.db.video.ShortTvFavoriteState
import com.transsion.moviedetailapi.bean.ShortTVFavInfo
import com.galviza.flow.event.AppScopeVMlProvider
import com.galviza.flow.event.FlowEventBus
import event.ShortTvFavoriteChangedEvent
import org.json.JSONObject

interface IShortTvFavoriteProvider {
    fun postFavoriteChangedEvent(subjectId: String, isFavor: Boolean, favoriteNum: String) {
        // the event carries the new favorite state
        val event = ShortTvFavoriteChangedEvent(subjectId, isFavor, favoriteNum)
        // Posts under the event class's name on the application-scoped FlowEventBus, so
        // subscribers keyed to ShortTvFavoriteChangedEvent receive it.
        AppScopeVMlProvider
            .getApplicationScopeViewModel(FlowEventBus::class.java)
            .postEvent(ShortTvFavoriteChangedEvent::class.java.name, event, 0L)
    }

    /**
     * 获取用户对指定剧集的收藏信息。
     * @param subjectId 剧集id
     * @return [ShortTVFavInfo] 包含是否收藏、最新收藏时间与收藏总数。
     */
    suspend fun getLocalFavoriteState(subjectId: String): ShortTVFavInfo? {
        val state = AppDatabase.getInstance(Utils.getApp())
            .shortTvFavoriteStateDao().getBySubjectId(subjectId)

        // Yields null when no row exists for subjectId, so callers can tell "never cached" apart
        // from "not favorited".
        return state?.let {
            ShortTVFavInfo(it.favoriteNum,it.hasFavorite,it.favoriteTime)
        }
    }

    suspend fun saveLocalFavoriteState(subjectId: String, info: ShortTVFavInfo) {
        // Copies info into a new row tagged with subjectId, setting all four fields before the
        // insert below.
        val state = ShortTvFavoriteState()
        state.favoriteNum = info.favoriteNum
        state.hasFavorite = info.hasFavorite
        state.favoriteTime = info.favoriteTime
        state.subjectId = subjectId
        AppDatabase.getInstance(Utils.getApp())
            .shortTvFavoriteStateDao().insert(state)
    }

    /**
     * 发起收藏。
     * @return [BaseDto]
     */
    suspend fun requestFavorite(json: JSONObject): BaseDto<String>

}
