/*
 * Adds a finished download to the fragment's player as a media source that points at the cached
 * file.
 */
package com.transsion.shorttv

import com.transsion.player.MediaSource
import download.DownloadTask

suspend fun ShortTvBaseListFragment.onDownloadSuccessItem(task: DownloadTask) {
    val item = task.shortTvItem ?: return
    val video = item.video ?: return
    val videoAddress = video.videoAddress ?: return
    val dramaUrl = videoAddress.url ?: return
    // The function stops silently if the task lacks an item, video, address or URL. It also stops
    // when the manager has no cached URL for this resource and episode.
    val cacheFullUrl = downloadManager.getCacheFullUrl(task.resourceId, task.episode, dramaUrl)
    if (cacheFullUrl != null) {
        val source = MediaSource(task.shortTvItem?.id, dramaUrl, task.episode)
        source.cacheFullUrl = cacheFullUrl
        shortTvPlayer?.addMediaSource(source)
    }
}
