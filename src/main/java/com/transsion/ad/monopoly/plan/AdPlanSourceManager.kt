/*
 * Names the sources a plan can come from; one is defined.
 */
package com.transsion.ad.monopoly.plan

/** Where a plan comes from. The plans kept on the device are all of the default ad source. */
object AdPlanSourceManager {
    enum class AdPlanEnum {
        AD_PLAN_DEFAULT_AD_SRC
    }
}
