/*
 * Keeps a local table of web resource zip configs and their cached files in step with a server
 * list, working on an IO coroutine. getWebResConfig sends the lastUpdateTime stored in MMKV to the
 * API and hands any response to handleData, which takes one of three paths. A time of "0" deletes
 * every row and its files. A time equal to the stored one only runs checkDownloadZip. Any other
 * time runs updateDb, deleteExpiredData and checkDownloadZip in that order, then saves the new
 * time.
 */
package com.transsion.lib_web.zip

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.tn.lib.net.manager.NetServiceGenerator
import com.transsion.lib_web.zip.db.WebResDatabase
import com.transsion.lib_web.zip.db.WebResRemoteBean
import com.transsion.lib_web.zip.db.WebViewCacheConfigData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

object WebResManager {

    /**
     * The lazy delegate builds the API service once, on its first use.
     */
    internal val webResApiLazy = lazy {
        NetServiceGenerator.d.a().i(WebResApi::class.java)
    }

    private val mmkvLazy = lazy { MMKV.mmkvWithID("mb_web_res") }

    private val simpleClassName: String
        get() = WebResManager::class.java.simpleName

    private fun getWebResApi(): WebResApi = webResApiLazy.value

    fun getMmkv(): MMKV = mmkvLazy.value

    /**
     * Returns at once; the request and all database and file work run later on a new coroutine.
     */
    fun getWebResConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val curLastUpdateTime = getMmkv().getString("lastUpdateTime", "")
                Logger.debug("$simpleClassName --> loadWebRes() --> start api ..... curLastUpdateTime = $curLastUpdateTime")
                // A null data field ends the run with no change.
                val response = getWebResApi().fetchWebResConfig(curLastUpdateTime).data
                if (response != null) {
                    handleData(lastUpdateTimeStr = curLastUpdateTime, response = response)
                }
            } catch (e: Throwable) {
                // Catches any Throwable, so database and file errors are also only logged and
                // never reach the caller.
                Logger.error("$simpleClassName --> getWebResConfig() --> it = $e")
            }
        }
    }

    /**
     * 根据服务端返回的 lastUpdateTime 决定: 清理缓存, 检查zip包, 或增量更新数据库
     */
    private suspend fun handleData(lastUpdateTimeStr: String?, response: WebResRemoteBean) {
        val lastUpdateTime = response.lastUpdateTime
        if (TextUtils.equals("0", lastUpdateTime)) {
            Logger.debug("$simpleClassName --> 服务端的数据都下架了 --> curLastUpdateTime = $lastUpdateTimeStr --> lastUpdateTime = $lastUpdateTime")
            clearCacheFile()
        } else {
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(lastUpdateTimeStr, lastUpdateTime)) {
                Logger.debug("$simpleClassName --> 已经是最新数据 --> curLastUpdateTime = $lastUpdateTimeStr --> lastUpdateTime = $lastUpdateTime")
                checkDownloadZip()
            } else {
                val dao = WebResDatabase.getDatabase(Utils.getApp()).dao()
                Logger.debug("$simpleClassName --> handleData() --> success --> curLastUpdateTime = $lastUpdateTimeStr --> response = $response")
                // A null list counts as empty, so deleteExpiredData then removes every stored row
                // and its files.
                val newListInfo = response.list ?: emptyList()
                updateDb(newListInfo)
                // Runs after updateDb, so rows just written keep their files because their zipMd5
                // is in the list.
                deleteExpiredData(newListInfo)
                checkDownloadZip()
                // Saved last, so if any earlier step throws, the old time stays and the next call
                // repeats the whole update.
                getMmkv().putString("lastUpdateTime", lastUpdateTime)
                Logger.debug("$simpleClassName --> handleData() --> 数据库增量更新完成 --> 删除过期资源")
            }
        }
    }

    /**
     * 监听网络变化
     */
    fun startObservingNetwork() {
        ObserveNetworkState.startObserve()
    }

    /**
     * 遍历数据库中的配置, 逐个检查zip包
     */
    private suspend fun checkDownloadZip() {
        val dao = WebResDatabase.getDatabase(Utils.getApp()).dao()
        dao.getAll().forEach { item ->
            WebResCacheCleaner.clearCache(Utils.getApp(), item)
        }
    }

    /**
     * 服务端数据都已下架, 删除数据库中的全部数据以及对应的文件
     */
    private suspend fun clearCacheFile() {
        val dao = WebResDatabase.getDatabase(Utils.getApp()).dao()
        // Each row is deleted from the table before its files are removed.
        dao.getAll().forEach { item ->
            dao.delete(item)
            WebResCacheCleaner.deleteFiles(Utils.getApp(), item)
        }
    }

    /**
     * 删除数据库中不在新列表里的过期数据, 以及对应的文件
     */
    private suspend fun deleteExpiredData(webViewCacheConfigData: List<WebViewCacheConfigData>) {
        val dao = WebResDatabase.getDatabase(Utils.getApp()).dao()
        // Matches on zipMd5 alone: a stored row with md5 "a" survives only if some item in the new
        // list also has md5 "a", whatever its scene.
        val list = dao.getAll().filter { item ->
            webViewCacheConfigData.none { it.zipMd5 == item.zipMd5 }
        }
        if (list.isNotEmpty()) {
            dao.deleteList(list)
            list.forEach { item ->
                WebResCacheCleaner.deleteFiles(Utils.getApp(), item)
            }
        }
    }


    /**
     * 按 scene 更新数据库, zipMd5 变化时删除旧数据对应的文件
     */
    private suspend fun updateDb(list: List<WebViewCacheConfigData>) {
        val dao = WebResDatabase.getDatabase(Utils.getApp()).dao()
        list.forEach { item ->
            // 根据scene查询, 不存在就返回null;
            val webViewCacheConfigData = dao.getByScene(item.scene)
            // 如果旧数据 和 新数据Md5不相等就证明zip包资源更新了. 需要删除掉旧数据的文件.
            if (webViewCacheConfigData != null) {
                // With a changed md5, the old files are deleted before insert replaces the row.
                // With the same md5, the files are kept.
                if (!TextUtils.equals(item.zipMd5, webViewCacheConfigData.zipMd5)) {
                    WebResCacheCleaner.deleteFiles(Utils.getApp(), webViewCacheConfigData)
                }
            }
            // 插入数据 or 更新数据
            dao.insert(item)
        }
    }

}
