/*
 * Runs the app's update check and install prompt on top of DiffUpdateManager and DiffUpdateConfig.
 * A forced update goes straight to the install dialog. Otherwise a listener is attached that turns
 * each check outcome into a caller callback, report events and a DiffUpdateResultEvent on the
 * FlowEventBus. The install path in DiffUpdateConfig is shared state: onSuccess writes it,
 * onBlockUpdate clears it when the file is gone, and startInstallProcess reads it. The callback is
 * passed null on error, true on cancel and false otherwise, and one check may invoke it more than
 * once.
 */
package com.transsion.startup.pref.al

import com.blankj.utilcode.util.c_2
import com.transsion.baselib.report.RoomActivityLifecycleCallbacks
import com.transsion.baselib.report.launch.RoomAppMMKV
import com.transsion.lib.diffupdate.DiffUpdateManager
import com.transsion.lib.diffupdate.UpdateConfigProvider
import com.transsion.lib.diffupdate.UpdateListener
import com.transsion.lib.diffupdate.VersionInfo
import com.transsion.lib.diffupdate.download.calculateFileMD5
import com.transsion.lib.diffupdate.exception.CancelReason
import com.transsion.lib.diffupdate.exception.UpdateException
import com.transsion.lib.diffupdate.exception.UpdateStage
import com.transsion.version.updatediff.DiffUpdateConfig
import com.transsion.version.updatediff.DiffUpdateDialog
import com.transsion.version.updatediff.DiffUpdateReport
import com.transsion.version.updatediff.UpdateConfig
import com.galviza.flow.event.AppScopeVMlProvider
import com.galviza.flow.event.FlowEventBus
import com.galviza.flow.event.sync.event.DiffUpdateResultEvent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpdateUtils {

    /**
     * IO-bound scope that is never cancelled; onBlockUpdate uses it to hash the downloaded file
     * off the main thread, and the private setter keeps other code from replacing it.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
        private set

    /**
     * With a forced update no check runs: the callback gets false at once and the install dialog
     * opens, relying on whatever install path was stored earlier.
     */
    fun checkAndUpdate(fromPage: String, callback: ((isLatest: Boolean?) -> Unit)?) {
        if (isForceUpdate()) {
            callback?.invoke(false)
            startInstallProcess(fromPage)
        } else {
            startCheckDiffUpdate(fromPage, callback)
        }
    }

    fun recordVersionCode() {
        UpdateConfigProvider.setConfig(UpdateConfig())
        RoomAppMMKV.getMMKV().putInt("version_code", c_2.d())
    }

    fun isDiffUpdateAvailable(): Boolean = DiffUpdateConfig.isDiffUpdateAvailable()

    fun isForceUpdate(): Boolean = DiffUpdateConfig.isForceUpdate()

    fun startCheckDiffUpdate(
        fromPage: String, callback: ((isLatest: Boolean?) -> Unit)? = null
    ) {
        // Captured by the listener and overwritten on each stage change, so onSuccess reports the
        // last stage seen, or an empty string if no stage change came first.
        var finishInfo = ""
        DiffUpdateManager.getInstance().apply {
            // The listener is built anew on each call, so it captures this call's fromPage and
            // callback.
            setListener(object : UpdateListener {
                override fun onError(exception: UpdateException) {
                    callback?.invoke(null)
                    DiffUpdateReport.reportEvent(
                        mapOf(
                            "finish_type" to "error",
                            "finish_info" to exception.toString()
                        )
                    )
                }

                override fun onUpdateStageChange(
                    stage: UpdateStage
                ) {
                    finishInfo = stage.toString()
                }

                override fun onCancel(reason: CancelReason) {
                    DiffUpdateReport.reportEvent(
                        mapOf(
                            "abort_type" to "cancel",
                            "abort_reason" to reason.toString()
                        )
                    )
                    callback?.invoke(true)
                    // Only a REASON_BLOCK cancel posts a result event, and its flag is the
                    // forced-update state rather than a readiness result.
                    if (reason == CancelReason.REASON_BLOCK) {
                        val event = DiffUpdateResultEvent(
                            isForceUpdate()
                        )
                        AppScopeVMlProvider.getApplicationScopeViewModel(FlowEventBus::class.java)
                            .postEvent(DiffUpdateResultEvent::class.java.name, event, 0L)
                    }
                }

                override fun onBlockUpdate(
                    remoteVersionInfo: VersionInfo, checkCall: (Boolean) -> Unit
                ) {
                    scope.launch {
                        // An already downloaded package counts only if its MD5 matches the remote one
                        val localPath = DiffUpdateConfig.getInstallPath()
                        // Stays false when no path is stored or the file is missing. A missing
                        // file also clears the stored path, so a later startInstallProcess skips
                        // installing that stale path.
                        var result = false
                        if (!localPath.isNullOrEmpty()) {
                            if (File(localPath).exists()) {
                                result = remoteVersionInfo.md5 == calculateFileMD5(File(localPath))
                            } else {
                                DiffUpdateConfig.setInstallPath("")
                            }
                        }
                        // checkCall is delivered on the main thread even though the hashing ran on
                        // IO.
                        withContext(Dispatchers.Main) {
                            checkCall(result)
                        }
                    }
                }

                override fun onSuccess(installFile: File) {
                    DiffUpdateReport.reportResult(
                        mapOf(
                            "finish_type" to "success",
                            "finish_info" to finishInfo
                        )
                    )
                    callback?.invoke(false)
                    // Storing the path here is what lets startInstallProcess and onBlockUpdate
                    // find this package later.
                    DiffUpdateConfig.setInstallPath(installFile.absolutePath)
                    val event = DiffUpdateResultEvent(true)
                    AppScopeVMlProvider.getApplicationScopeViewModel(FlowEventBus::class.java)
                        .postEvent(DiffUpdateResultEvent::class.java.name, event, 0L)
                    // The dialog passes back the user's choice; the choice is always reported, but
                    // an install happens only when it is true.
                    DiffUpdateDialog.getInstance {
                        DiffUpdateReport.reportInstallChoice(fromPage, it)

                        if (it) {
                            DiffUpdateConfig.install(installFile, fromPage)
                        }
                    }.showDialog(
                        RoomActivityLifecycleCallbacks.getTopActivity(),
                        DiffUpdateDialog::class.java.simpleName
                    )
                    // Reported as soon as the dialog is shown, before the user has chosen.
                    DiffUpdateReport.reportInstallStart(fromPage)
                }
            })
            // The listener is set first so that events raised by this check reach it.
            checkUpdate()
            DiffUpdateReport.reportCheckStart()
            // Runs next to the check: the callback always gets false here, and the dialog opens
            // only when the package is ready, reported ready and auto-update is on. The event
            // carries isReady either way.
            DiffUpdateConfig.checkPkgState { isReady ->
                callback?.invoke(false)
                if (isReady) {
                    if (DiffUpdateConfig.isPkgReady() && DiffUpdateConfig.isAutoUpdate()) {
                        startInstallProcess(fromPage)
                    }
                }
                val event = DiffUpdateResultEvent(isReady)
                AppScopeVMlProvider.getApplicationScopeViewModel(FlowEventBus::class.java)
                    .postEvent(DiffUpdateResultEvent::class.java.name, event, 0L)
            }
        }
    }

    /**
     * The same dialog flow as onSuccess, but the file comes from the stored install path and not
     * from a fresh download.
     */
    fun startInstallProcess(fromPage: String) {
        DiffUpdateDialog.getInstance {
            DiffUpdateReport.reportInstallChoice(fromPage, it)
            if (it) {
                // With no stored path, or an empty one, the choice is still reported but nothing
                // is installed.
                DiffUpdateConfig.getInstallPath()?.takeIf { it.isNotEmpty() }?.let { path ->
                    DiffUpdateConfig.install(File(path), fromPage)
                }
            }
        }.showDialog(
            RoomActivityLifecycleCallbacks.getTopActivity(), DiffUpdateDialog::class.java.simpleName
        )
        DiffUpdateReport.reportInstallStart(fromPage)
    }
}
