/*
 * Downloads the zip for one cache config entry and unpacks it into a folder on disk, skipping the
 * work when that folder already exists. start() switches to the IO dispatcher and asks
 * WebResCacheCleaner for the target folder. It then calls downloadAndExtractZip, which fetches the
 * zip with the shared OkHttp client and streams it through extractZip. Errors are caught and
 * logged in start(), so callers never receive an exception. Tasks for the same context and dbItem
 * compare equal.
 */
package com.transsion.lib_web.zip.loader

import android.content.Context
import com.transsion.lib_web.zip.WebResCacheCleaner
import com.transsion.lib_web.zip.db.WebViewCacheConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * <p>
 * 缓存下载任务
 */
class WebViewCacheTask(
    val context: Context,
    val dbItem: WebViewCacheConfigData
) {

    private val tag: String
        get() = javaClass.simpleName

    /**
     * Returns null without a request when the entry or its zipUrl is null or empty. Otherwise it
     * returns the folder from extractZip, or null if the response had no body.
     */
    private suspend fun downloadAndExtractZip(dbItem: WebViewCacheConfigData?, targetDirectory: File): File? {
        val zipUrl = dbItem?.zipUrl
        if (zipUrl.isNullOrEmpty()) return null
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(zipUrl)
                .build()
            // execute() blocks the thread, and the IO dispatcher above keeps that wait off the
            // caller's thread.
            val response = OkHttpProvider.getClient().newCall(request).execute()
            response.use {
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                // 创建输出文件夹
                // A failed extraction removes the folder, so the next start downloads it again.
                runCatching { extractZip(response, targetDirectory) }.onFailure { targetDirectory.deleteRecursively() }.getOrThrow()
            }
        }
    }

    /**
     * 根据 response 解压zip
     */
    @Throws(IOException::class)
    private fun extractZip(response: Response, extractTo: File): File? {
        // A response with no body returns null before the folder is created.
        val byteStream = response.body?.byteStream() ?: return null
        val zipInputStream = ZipInputStream(byteStream)
        if (!extractTo.exists()) extractTo.mkdirs()

        var zipEntry: ZipEntry? = zipInputStream.nextEntry
        while (zipEntry != null) {
            val newFile = File(extractTo, zipEntry.name)
            // 防止条目路径跳出解压目录
            if (!newFile.canonicalPath.startsWith(extractTo.canonicalPath + File.separator)) {
                throw IOException("Entry is outside of the target dir: ${zipEntry.name}")
            }
            if (zipEntry.isDirectory) {
                // 如果是文件夹，则创建它
                newFile.mkdirs()
            } else {
                // 如果是文件，则写入文件系统
                newFile.parentFile?.mkdirs()
                FileOutputStream(newFile).use { fos ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    // read() returns -1 at the end of the current entry, not the end of the
                    // stream, so only this entry's bytes are copied.
                    while (zipInputStream.read(buffer).also { bytesRead = it } != -1) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
            }
            zipInputStream.closeEntry()
            zipEntry = zipInputStream.nextEntry
        }
        zipInputStream.close()
        return extractTo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewCacheTask) return false
        if (context != other.context) return false
        if (dbItem != other.dbItem) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal tasks hash alike.
        var result = context.hashCode()
        result = 31 * result + dbItem.hashCode()
        return result
    }

    /**
     * 开始下载任务
     */
    suspend fun start() {
        // 下载任务
        withContext(Dispatchers.IO) {
            try {

                // 本地是否已经存在了zip解压后的文件夹
                val zipPlaceFile = WebResCacheCleaner.getZipPlaceFile(context, dbItem)
                // An existing folder counts as already downloaded. This is why a failed extraction
                // must delete it.
                if (zipPlaceFile == null || zipPlaceFile.exists()) {
                    return@withContext
                }

                // 下载并解压文件
                val file = downloadAndExtractZip(dbItem, zipPlaceFile)
                Logger.d("$tag --> checkDownloadZip() --> download success --> file =  $file --> dbItem = $dbItem")
            } catch (e: Throwable) {
                // Every failure ends here, so start() always returns normally.
                Logger.e("$tag --> checkDownloadZip() --> it = $e --> dbItem = $dbItem")
            }
        }
    }

    override fun toString(): String {
        return "WebViewCacheTask(context=$context, dbItem=$dbItem)"
    }


}
