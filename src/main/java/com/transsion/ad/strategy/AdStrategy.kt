/*
 * Reads the vulgar-content flag; only a Boolean true counts, not the string "true".
 */
package com.transsion.ad.strategy

object AdStrategy {
    /** Whether the caller's show context says the page holds vulgar content. */
    fun isContainVulgarContent(ctxMap: Map<String, *>?): Boolean = ctxMap?.get("containVulgarContent") == true
}
