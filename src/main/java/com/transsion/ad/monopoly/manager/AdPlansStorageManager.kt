/*
 * Every query reads and parses the file anew, rewrites media paths on the fresh objects and
 * filters them with fits, so edits to the file take effect on the next call. A missing or
 * unreadable file gives no plans.
 */
package com.transsion.ad.monopoly.manager

import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.transsion.ad.AdLogger
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import com.transsion.ad.monopoly.model.AdPlans
import com.transsion.ad.monopoly.plan.AdPlanSourceManager
import java.io.File

/**
 * The plans kept on the device: a JSON array of [AdPlans] in the file ad_plans.json of the
 * app's files folder, their media paths pointing at files on the device (relative ones: in that
 * folder).
 */
object AdPlansStorageManager {
    private const val FILE_NAME = "ad_plans.json"

    /**
     * The first stored plan of [sceneId] at [showLevel] that is not shown out and whose context
     * keys match [ctxMap]; null when there is none.
     */
    fun getAdPlans(sceneId: String?, showLevel: String = "AdShowLevel", ctxMap: Map<String, Any?>? = emptyMap()): AdPlans? {
        // The first match in file order wins, so the file's order sets the priority.
        return readPlans().firstOrNull { fits(it, sceneId, showLevel, ctxMap) }
    }

    /**
     * The stored regular plans of [sceneId] from [sources] that fit [ctxMap], in stored order;
     * the device keeps plans of the default source only.
     */
    fun getAdPlans(sceneId: String?, ctxMap: Map<String, Any?>?, sources: Array<AdPlanSourceManager.AdPlanEnum>): List<AdPlans> {
        // A sources array without the default source gives an empty list without reading the file.
        if (AdPlanSourceManager.AdPlanEnum.AD_PLAN_DEFAULT_AD_SRC !in sources) return emptyList()
        // The show level is fixed to "AdShowLevel" here, unlike in the single-plan overload.
        return readPlans().filter { fits(it, sceneId, "AdShowLevel", ctxMap) }
    }

    private fun fits(plan: AdPlans, sceneId: String?, showLevel: String, ctxMap: Map<String, Any?>?): Boolean {
        // Example: showMax 3 passes with 2 recorded shows and fails with 3, while 0 or below means
        // no cap. A ctx entry "tab" to "home" needs ctxMap["tab"] to print as "home", so a null
        // ctxMap rejects any plan with a non-null ctx value.
        return plan.sceneId == sceneId && plan.showLevel == showLevel &&
            (plan.showMax <= 0 || NonAdShowedTimesManager.getShowedTimes(plan.id) < plan.showMax) &&
            plan.ctx.orEmpty().all { (key, value) -> ctxMap?.get(key)?.toString() == value }
    }

    /** A media path that is not absolute names a file in the files folder. */
    private fun onDevice(path: String?): String? =
        if (path.isNullOrEmpty() || File(path).isAbsolute) path else File(Utils.getApp().filesDir, path).path

    private fun readPlans(): List<AdPlans> {
        val file = File(Utils.getApp().filesDir, FILE_NAME)
        if (!file.exists()) return emptyList()
        return try {
            // Gson yields null for an empty file, which orEmpty turns into no plans.
            Gson().fromJson(file.readText(), Array<AdPlans>::class.java)?.toList().orEmpty().onEach { plan ->
                plan.advertiserAvatarPath = onDevice(plan.advertiserAvatarPath)
                // Image and video paths go through onDevice like the avatar: "img/a.png" becomes
                // filesDir/img/a.png, while an absolute path, null or empty stays as it is.
                plan.adMaterialList?.forEach { it.image?.path = onDevice(it.image?.path); it.video?.path = onDevice(it.video?.path) }
            }
        } catch (e: Exception) {
            AdLogger.logError("AdPlansStorageManager --> readPlans() --> $FILE_NAME unreadable --> $e")
            emptyList()
        }
    }
}
