/*
 * Null-tolerant helpers that read a plan's report fields and pick the plan to show; each returns
 * null for no plan or an empty list.
 */
package com.transsion.ad.monopoly.plan

import com.transsion.ad.monopoly.model.AdPlans

object AdPlanUtil {
    /** The plan's own report extension, sent with its show and click reports. */
    fun getReportExt(plans: AdPlans?): String? = plans?.ext

    /** The plan's level, sent with the splash show and click reports. */
    fun getPlanLevel(plans: AdPlans?): Int? = plans?.planLevel

    /** The plan to show of the candidates, which come in stored order: the first one. */
    fun selectAdPlan(plans: List<AdPlans>?): AdPlans? = plans?.firstOrNull()
}
