/*
 * Adapts the download library to the short-TV player's download contract. Playback paths for
 * downloaded episodes come from a DownloadManager created on first use, while play progress and
 * the list of downloaded episodes go through the DownloadEsHelper singleton. Each stored episode
 * record is converted into a ShortTVItem by DownloadUtil before being returned.
 */
package com.transsion.postdetail.shorttv.vskitstyle.provider

import com.blankj.utilcode.util.Utils
import com.transsion.moviedetailapi.bean.ShortTVItem
import com.galviza.downloader.manager.DownloadEsHelper
import com.galviza.downloader.manager.DownloadManager
import com.galviza.downloader.manager.DownloadManagerFactory
import com.galviza.downloader.util.DownloadUtil
import download.DownloadProvider

class ShortTvDownloadProvider: DownloadProvider {
    /**
     * The manager is created only when first needed, using the application context, so
     * constructing the provider does not touch the factory.
     */
    private val downloadManager: Lazy<DownloadManager> = lazy {
        DownloadManagerFactory.getInstance(Utils.getApp())
    }

    fun getDownloadManager(): DownloadManager {
        return downloadManager.value
    }

    /**
     * 获取下载的播放url，找不到返回null
     */
    override suspend fun getDownloadPath(
        subjectId: String,
        ep: Int,
        definition: String
    ): String? {
        val path = getDownloadManager().getDownloadPath(subjectId, ep, definition)
        return path
    }


    /**
     * 更新下载进度
     */
    override suspend fun updateProgress(subjectId: String, ep: Int, progress: Long) {
        DownloadEsHelper.getInstance().updatePlayProgress(subjectId, ep, progress)
    }


    /**
     * 获取下载的剧集信息
     */
    override suspend fun fetchDownloadList(subjectId: String): List<ShortTVItem?>? {
        val bean = DownloadEsHelper.getInstance().getDownloadedEpisodes(subjectId)
        // Each stored record maps to exactly one item in the same order, and an empty result gives
        // an empty list rather than null.
        val list = bean.map {
            DownloadUtil.toShortTVItem(it)
        }
        return list
    }
}
