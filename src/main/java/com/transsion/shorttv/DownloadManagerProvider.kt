/*
 * Supplies a DownloadManager on each invoke by passing the application from Utils.getApp() to
 * DownloadManagerFactory.getInstance.
 */
package com.transsion.shorttv

import com.blankj.utilcode.util.Utils
import com.galviza.downloader.manager.DownloadManager
import com.galviza.downloader.manager.DownloadManagerFactory

object DownloadManagerProvider : () -> DownloadManager {
    override fun invoke(): DownloadManager {
        return DownloadManagerFactory.getInstance(Utils.getApp())
    }
}
