/*
 * Picks an ad plan for a scene, reads its media and sends its tracking events. getAdPlan asks the
 * storage manager for the scene's plans from the default ad source and lets AdPlanUtil choose one.
 * That plan is then passed to the readers and the report methods. Every material reader looks only
 * at the first entry of adMaterialList, and each plan report tags its event with that entry's id.
 */
package com.transsion.ad.monopoly.plan

import android.text.TextUtils
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdMaterialList
import com.transsion.ad.monopoly.model.AdPlans
import com.transsion.ad.monopoly.model.MbAdImage
import report.AdReporter
import showlevel.AdShowStatus

object MonopolyAdPlanProvider {

    // 广告场景的方案的
    suspend fun getAdPlan(sceneId: String?, params: Map<String, Any?>?): AdPlans? {
        // Only the default ad source is requested, so plans from other sources are not offered to
        // the selection step from here.
        return AdPlanUtil.selectAdPlan(
            AdPlansStorageManager.getAdPlans(
                sceneId, params, arrayOf(
                    AdPlanSourceManager.AdPlanEnum.AD_PLAN_DEFAULT_AD_SRC
                )
            )
        )
    }

    /**
     * Returns null for a null or empty list, otherwise the entry at index 0; later entries are not
     * used by any reader in this object.
     */
    fun getFirstMaterial(plan: AdPlans): AdMaterialList? {
        if (!plan.adMaterialList.isNullOrEmpty())
            return plan.adMaterialList!![0]
        return null
    }

    private fun getFirstMaterialId(plans: AdPlans): String {
        if (!plans.adMaterialList.isNullOrEmpty()) {
            val materialList: AdMaterialList = plans.adMaterialList!![0]
            // The literal text "null" is used when there is no material or the first material has
            // no id, so the reports always get a non-null string.
            return materialList.id ?: "null"
        }
        return "null"
    }

    // 扩展的图片加载
    fun getExtImage(plan: AdPlans): MbAdImage? {
        return plan.extImage
    }

    fun isVideoMaterial(plan: AdPlans): Boolean {
        // True only when the first material's type is exactly "VideoAdMaterial"; a plan with no
        // material gives false.
        return getFirstMaterial(plan)?.type == "VideoAdMaterial"
    }

    fun reportShow(sceneId: String, adSource: Int, plans: AdPlans?, triggerId: String) {
        // A null plan sends nothing; the same holds for the click and duration reports.
        plans?.let {
            AdReporter.reportShow(
                triggerId, sceneId, plans.id, 102,
                getFirstMaterialId(plans), adSource, AdShowStatus.INSTANCE.isAdShowLevel(plans), emptyMap(),
                AdPlanUtil.getReportExt(plans), bidEcpmCent = plans.bidEcpmCent, ecpmCent = plans.ecpmCent
            )
        }

    }

    fun reportClick(sceneId: String, adSource: Int, plans: AdPlans?, triggerId: String) {
        plans?.let {
            // The non-ad counter manager is updated with the plan before the click report is sent.
            NonAdShowedTimesManager.onAdShowed(plans)
            AdReporter.reportClick(
                triggerId, sceneId, plans.id, 102,
                getFirstMaterialId(plans), adSource, AdShowStatus.INSTANCE.isAdShowLevel(plans), emptyMap(),
                AdPlanUtil.getReportExt(plans), bidEcpmCent = plans.bidEcpmCent, ecpmCent = plans.ecpmCent
            )
        }

    }
    fun reportDuration(
        sceneId: String,
        adSource: Int,
        duration: Long,
        plans: AdPlans?,
        triggerId: String
    ) {
        plans?.let {
            AdReporter.reportDuration(
                triggerId, sceneId, plans.id, duration,
                getFirstMaterialId(plans), adSource, AdShowStatus.INSTANCE.isAdShowLevel(plans)
            )
        }

    }

    fun reportCustom(sceneId: String, ext: String?, triggerId: String) {
        // Custom events carry no plan, so they get no plan id, material id or ad source.
        AdReporter.reportCustomEvent(
            triggerId, sceneId, 1, 105, ext
        )
    }
    fun getImage(plan: AdPlans): MbAdImage? {
        return getFirstMaterial(plan)?.image
    }

    fun getImageUrl(plan: AdPlans): String? {
        val firstMaterial = getFirstMaterial(plan)
        // A non-empty local path wins over the remote url: an empty path with a url set returns
        // the url, and with neither set the result is null.
        return if (TextUtils.isEmpty(getFirstMaterial(plan)?.image?.path)) {
            firstMaterial?.image?.url
        } else {
            firstMaterial?.image?.path
        }
    }

    fun getVideoUrl(plan: AdPlans): String? {
        val firstMaterial = getFirstMaterial(plan)
        // Same rule as for images: a non-empty local video path is preferred, otherwise the url.
        return if (TextUtils.isEmpty(getFirstMaterial(plan)?.video?.path)) {
            firstMaterial?.video?.url
        } else {
            firstMaterial?.video?.path
        }
    }
}
