/*
 * Keeps the installed app up to date by downloading a binary patch against the installed APK and
 * merging it, with a fallback to downloading the whole APK. checkUpdate hashes the installed APK,
 * loads the matching VersionInfo and asks the listener to confirm. startUpdate then checks the
 * network, whether an upgrade is needed and free space before it downloads the patch. A verified
 * patch goes to applyPatch, which runs bspatch off the main thread; exhausted patch retries, a
 * missing base APK or a failed merge hand over to startBackupDownloader. Coroutines share one
 * supervisor scope, and most listener callbacks are posted to the main dispatcher.
 */
package com.transsion.lib.diffupdate

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.transsion.baselib.utils.SpaceUtils
import com.transsion.lib.diffupdate.bsdiff.BsDiffLib
import com.transsion.lib.diffupdate.download.DownloadListener
import com.transsion.lib.diffupdate.download.DownloadTask
import com.transsion.lib.diffupdate.download.Downloader
import com.transsion.lib.diffupdate.download.calculateFileMD5
import com.transsion.lib.diffupdate.exception.CancelReason
import com.transsion.lib.diffupdate.exception.UpdateException
import com.transsion.lib.diffupdate.exception.UpdateStage
import fu.VersionInfoStore
import gu.NetStateManager
import gu.RetryExecutor
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * retryLimit caps the retries of each download task and is also passed to RetryExecutor for the
 * merge; getInstance builds the manager with the default of 3.
 */
class DiffUpdateManager(private val ctx: Context, private val retryLimit: Int = 3) {
    //detail debug info
    private var debugMode = false

    /**
     * Working directory for patches and for merged or downloaded APKs, created on first access;
     * both space checks measure the free space here.
     */
    private val diffRootFile by lazy {
        File(File(ctx.externalCacheDir, "version_update"), "diff").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Set by applyPatch to the merge output, named after the expected full-APK MD5.
     */
    private var newApkFile: File? = null
    /**
     * The installed APK of this app: its MD5 selects the VersionInfo in checkUpdate, its size
     * feeds the patch space estimate, and it is the base input to bspatch.
     */
    private val basePackageFile = File(ctx.packageResourcePath)

    /**
     * Kept in fields so the retry coroutines inside the download listeners can cancel and restart
     * the same task after a delay.
     */
    private var patchDownloader: DownloadTask? = null
    private var backupDownloader: DownloadTask? = null

    /**
     * Overwritten in startUpdate with "<patchMd5>.patch", so patches for different versions get
     * different file names.
     */
    private var patchName = "newest.patch"

    // 重试间隔（秒）
    private val retryDelays = arrayOf(1, 2, 4, 8, 16)

    val packageInfo: PackageInfo by lazy {
        ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    }

    /**
     * On P and later this reads longVersionCode, which includes the major part; older releases
     * only have the int versionCode.
     */
    val localVersionCode by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    // 协程作用域
    private val scope = CoroutineScope(SupervisorJob() + ExceptionHandler(this))

    // 异常处理
    class ExceptionHandler(
        private val manager: DiffUpdateManager
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // With SupervisorJob, one failing coroutine does not cancel the others; when debugMode is
        // false, the uncaught exception is dropped here with no listener callback.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (manager.debugMode) {
                throw exception
            }
        }
    }

    private var listener: UpdateListener? = null

    fun setListener(listener: UpdateListener) {
        this.listener = listener
    }

    /**
     * Checks run in this order: network policy, needUpgrade, then free space. Each early exit
     * reports to the listener on the main dispatcher and returns before any download starts.
     */
    @SuppressLint("freeSpace")
    fun startUpdate(versionInfo: VersionInfo) {
        //网络配置校验
        val config = UpdateConfigProvider.getConfig()
        if (isNetworkBlocked(config?.downloadStrategy)) {
            scope.launch(Dispatchers.Main) {
                listener?.onCancel(CancelReason.REASON_CONFIG)
            }
            return
        }

        //校验版本是否需要升级
        if (!versionInfo.needUpgrade) {
            log("startUpdate: check version info and not need to be upgraded")
            scope.launch(Dispatchers.Main) {
                listener?.onCancel(CancelReason.REASON_NO_NEED)
            }
            return
        }

        // 开始下载patch包
        log("startUpdate: start download patch package process")

        scope.launch(Dispatchers.Main) {
            listener?.onStageChanged(UpdateStage.STAGE_UPDATE_DIFF)
        }

        // 进行merge patch预估，需要两倍数量的free space
        if (SpaceUtils.getAvailableSpace(diffRootFile) <=
            (basePackageFile.length() + versionInfo.patchSize) * 2) {
            // Available space must exceed twice the base plus the patch. For example, a 50 MB base
            // and a 10 MB patch need more than 120 MB, otherwise error 400002 is reported.
            scope.launch(Dispatchers.Main) {
                listener?.onError(UpdateException(400002, "patch merge freeSpace limit"))
            }
            return
        }

        // Captured by both callbacks below, so MD5 mismatches and download errors together use up
        // one budget of retryLimit retries.
        var retryCount = 0

        // 传最新的patch包名
        patchName = versionInfo.patchMd5 + ".patch"

        // The task writes into diffRootFile under patchName and reports the file's MD5 in
        // onSuccess.
        patchDownloader = Downloader(versionInfo.patchUrl, diffRootFile.absolutePath, patchName, object : DownloadListener {
            override fun onStarted(index: Int) {

            }

            override fun onSizeKnown(downloadSize: Long, totalSize: Long) {

            }

            override fun onProgress(index: Int, downloadSize: Long, totalSize: Long) {

            }

            override fun onSuccess(file: File, fileMd5: String) {
                // A patch counts as good only when its MD5 equals versionInfo.patchMd5; any other
                // result is retried like a download error.
                if(fileMd5 == versionInfo.patchMd5) {
                    // 合并patch包
                    applyPatch(file, versionInfo)
                } else {
                    if (retryCount < retryLimit) {
                        retryCount++
                        // 失败重试
                        scope.launch {
                            // retryCount is already incremented here, so with retryLimit 3 the
                            // waits are retryDelays[1..3], that is 2, 4 and 8 seconds; the min
                            // keeps the index inside the five-element array.
                            delay(retryDelays[min(retryCount, retryDelays.size - 1)] * 1000L)
                            log("startUpdate: restart download patch package $retryCount,errorSimpleMsg:verify md5 failed, cur md5:$fileMd5")
                            // The task is cancelled before it is restarted, so the restart begins
                            // from a stopped state.
                            patchDownloader?.cancel()
                            patchDownloader?.start()
                        }
                    } else {
                        log("startUpdate: abort download patch package $retryCount and launch downgrade update process,errorSimpleMsg:verify md5 failed :$fileMd5 & retry count exceeded")
                        // patch下载失败，启动兜底方案 -- 降级整包下载
                        startBackupDownloader(versionInfo)
                    }
                }
            }

            override fun onError(errorCode: Int, errorSimpleMsg: String, throwable: Throwable?) {
                if (retryCount < retryLimit) {
                    retryCount++
                    log("startUpdate: restart download patch package $retryCount, errorCode:$errorCode,errorSimpleMsg:$errorSimpleMsg")
                    scope.launch {
                        delay(retryDelays[min(retryCount, retryDelays.size - 1)] * 1000L)
                        patchDownloader?.cancel()
                        patchDownloader?.start()
                    }
                } else {
                    log("startUpdate: abort download patch package $retryCount and launch downgrade update process ,errorSimpleMsg:retry count exceeded")
                    // patch下载失败，启动兜底方案 -- 降级整包下载
                    startBackupDownloader(versionInfo)
                }
            }
        })
        // Only starts the task; the results arrive through the listener above.
        patchDownloader?.start()
    }

    private fun applyPatch(patchPackageFile: File, versionInfo: VersionInfo) {
        log("applyPatch: start bspatch process")
        // A missing patch file ends the process here, with no listener callback and no fallback.
        if (!patchPackageFile.exists()) {
            log("applyPatch: abort bspatch process by patch file not exist")
            return
        }

        if (!basePackageFile.exists()) {
            log("applyPatch: abort bspatch process by base apk file not exist and launch downgrade update process")
            // 基础包不存在，启动兜底方案 -- 降级整包下载
            startBackupDownloader(versionInfo)
            return
        }

        // This is the same path the full-APK download at startBackupDownloader writes to, so
        // either route produces "<intactMd5>.apk".
        newApkFile = File(diffRootFile, "${versionInfo.intactMd5}.apk")
        // bspatch and hashing are file-heavy, so they run on the IO dispatcher; the result is
        // handed back to the main dispatcher.
        scope.launch(Dispatchers.IO) {
            newApkFile?.let { apkFile ->
                val success = RetryExecutor.execute(retryLimit){
                    // Each attempt rewrites apkFile from the base and the patch, then hashes the
                    // output.
                    val bspatchRes = BsDiffLib.patch(
                        basePackageFile.absolutePath, patchPackageFile.absolutePath, apkFile.absolutePath
                    )
                    //Md5 校验
                    val fileCreatedMd5 = apkFile.calculateFileMD5()
                    // An attempt succeeds only when bspatch returns 0 and the output MD5 equals
                    // intactMd5.
                    val isSuccess = (fileCreatedMd5 == versionInfo.intactMd5) && (bspatchRes == 0)
                    if (!isSuccess) {
                        //回退整包，打印日志
                        log("applyPatch: bspatch processing and merge patch error, supervise bspatch res:$bspatchRes and md5:$fileCreatedMd5")
                    }
                    return@execute  isSuccess
                }
                //删除传入的patch包
                patchPackageFile.deleteRecursively()
                // The patch file is deleted before this point whatever the outcome, so a fallback
                // must download the full APK.
                withContext(Dispatchers.Main) {
                    if (success) {
                        log("applyPatch: bspatch finish, go install")
                        // 通知准备好整包
                        notifyFileReady(apkFile)
                    } else {
                        log("applyPatch: bspatch error, errormsg: patch error ,abort bspatch process and launch downgrade update process")
                        // 合并失败，启动兜底方案 -- 降级整包下载
                        startBackupDownloader(versionInfo)
                    }
                }
            }
        }
    }

    /**
     * Last route to the new APK. It reports STAGE_UPDATE_INTACT, checks space, then downloads the
     * full APK with its own retry budget.
     */
    @SuppressLint("freeSpace")
    private fun startBackupDownloader(versionInfo: VersionInfo) {
        log("startUpdate: start download intact package process")

        scope.launch(Dispatchers.Main) {
            listener?.onStageChanged(UpdateStage.STAGE_UPDATE_INTACT)
        }

        // 空间判断
        if (SpaceUtils.getAvailableSpace(diffRootFile) <=  2 * versionInfo.intactSize) {
            "intact install freeSpace limit: ${diffRootFile.freeSpace} and need space:${versionInfo.intactSize * 2}"
            // The full download needs more than twice intactSize free. For example, an 80 MB APK
            // needs more than 160 MB, otherwise error 400002 is reported.
            scope.launch(Dispatchers.Main) {
                listener?.onError(UpdateException(400002, "intact install freeSpace limit"))
            }
            return
        }

        // A new counter, so the full download gets its own retryLimit retries, apart from those
        // spent on the patch.
        var retryCount = 0

        backupDownloader = Downloader(versionInfo.intactUrl, diffRootFile.absolutePath, "${versionInfo.intactMd5}.apk",
            object : DownloadListener {
            override fun onStarted(index: Int) {

            }

            override fun onProgress(index: Int, downloadSize: Long, totalSize: Long) {

            }

            override fun onSizeKnown(downloadSize: Long, totalSize: Long) {

            }

            override fun onSuccess(file: File, fileMd5: String) {
                // The full APK is accepted only when its MD5 equals intactMd5; a match goes
                // straight to onFileReady with no further merge.
                if (fileMd5 == versionInfo.intactMd5) {
                    log("startUpdate: download intact package " + "finish,go install")
                    scope.launch(Dispatchers.Main) {
                        notifyFileReady(file)
                    }
                } else {
                    if (retryCount < retryLimit) {
                        retryCount++
                        scope.launch {
                            delay(retryDelays[min(retryCount, retryDelays.size - 1)] * 1000L)
                            // 下载失败继续重试 ---- 此时打印日志
                            log("startUpdate: restart download intact package $retryCount,errorSimpleMsg:verify md5 failed, cur md5:$fileMd5")
                            backupDownloader?.cancel()
                            backupDownloader?.start()
                        }
                    } else {
                        log("startUpdate: abort download intact package $retryCount,errorSimpleMsg: verfy md5 failed :$fileMd5 and retry count exceeded ")
                        scope.launch(Dispatchers.Main) {
                            listener?.onStageChanged(UpdateStage.STAGE_UPDATE_FAILED)
                            // 400004 marks that the retries ran out on MD5 mismatches; 400003
                            // below marks that they ran out on download errors and carries the
                            // throwable.
                            listener?.onError(UpdateException(400004, "startUpdate: abort download intact package $retryCount,errorSimpleMsg:retry count exceeded"))
                        }
                    }
                }
            }

            override fun onError(errorCode: Int, errorSimpleMsg: String, throwable: Throwable?) {
                if (retryCount < retryLimit) {
                    retryCount++
                    scope.launch {
                        delay(retryDelays[min(retryCount, retryDelays.size - 1)] * 1000L)
                        log("startUpdate: restart download intact package $retryCount,errorCode:$errorCode,errorSimpleMsg:$errorSimpleMsg")
                        backupDownloader?.cancel()
                        backupDownloader?.start()
                    }
                } else {
                    log("startUpdate: abort download intact package $retryCount,errorSimpleMsg:retry count exceeded")
                    //最终方案也失败啦 ---- 此时打印日志
                    scope.launch(Dispatchers.Main) {
                        listener?.onStageChanged(UpdateStage.STAGE_UPDATE_FAILED)
                        listener?.onError(UpdateException(400003, "startUpdate: abort download intact package $retryCount,errorSimpleMsg:retry count exceeded", throwable))
                    }
                }
            }
        })
        backupDownloader?.start()
    }

    /**
     * Both callers reach this on the main dispatcher: applyPatch through withContext and the full
     * download through launch.
     */
    private fun notifyFileReady(file: File) {
        listener?.onFileReady(file)
    }

    private fun log(msg: String, level: Int = 0){
    }

    /**
     * A null strategy never blocks, even with no connection. Otherwise, no connection always
     * blocks, WIFI blocks only on mobile traffic, DISABLE always blocks, and any other strategy
     * allows the update.
     */
    private fun isNetworkBlocked(netStrategy: DownloadStrategy?): Boolean {
        //校验网络
        if (netStrategy == null) {
            return false
        }
        val netState = NetStateManager.getNetState(ctx)
        // 无网络直接拦截更新动作
        if (netState == NetState.NO_CONNECT) {return true }
        return when (netStrategy) {
            DownloadStrategy.WIFI -> netState == NetState.MOBILE_TRAFFIC
            DownloadStrategy.DISABLE -> true
            //默认所有网络都允许更新
            else -> false
        }
    }

    /**
     * Entry point. It applies the same network policy as startUpdate, then hashes the installed
     * APK on the IO dispatcher to find which update applies.
     */
    fun checkUpdate() {
        //网络配置校验
        val config = UpdateConfigProvider.getConfig()
        if (isNetworkBlocked(config?.downloadStrategy)) {
            scope.launch(Dispatchers.Main) {
                listener?.onCancel(CancelReason.REASON_CONFIG)
            }
            return
        }

        // 版本检测及其回调
        scope.launch(Dispatchers.IO) {
            // 获取versionInfo
            val fileMd5 = basePackageFile.calculateFileMD5()
            // VersionInfo is keyed by the MD5 of the installed APK; a null result ends the check
            // with error 400001.
            val versionInfo = VersionInfoStore.getVersionInfo(fileMd5)
            if (versionInfo == null) {
                scope.launch(Dispatchers.Main) {
                    listener?.onError(UpdateException(400001, "load update info error"))
                }
                return@launch
            }

            // With no listener, the update starts at once on the IO coroutine; otherwise the
            // listener decides.
            if (listener == null) {
                startUpdate(versionInfo)
            } else {
                scope.launch(Dispatchers.Main) {
                    listener?.let {
                        // The callback's isBlock set to true cancels with REASON_BLOCK; false runs
                        // startUpdate, which repeats the network check.
                        it.confirmUpdate(versionInfo) { isBlock ->
                            if (!isBlock) {
                                // startUpdate
                                startUpdate(versionInfo)
                            } else {
                                it.onCancel(CancelReason.REASON_BLOCK)
                            }
                        }
                    }
                }
            }
        }
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: DiffUpdateManager? = null
        private val TAG: String = DiffUpdateManager::class.java.simpleName

        /**
         * Double-checked locking on the volatile field creates one manager, built from the
         * application context so it does not hold an Activity.
         */
        fun getInstance(): DiffUpdateManager {
            return instance ?: synchronized(this) {
                val application: Application = Utils.getApp()
                instance ?: DiffUpdateManager(application).also { instance = it }
            }
        }
    }
}
