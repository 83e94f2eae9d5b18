/*
 * Holds one row of the app list as Gson parses it from the distribution endpoint.
 */
package com.transsion.ad.ps.model

import com.tornetra.common.bean.TAdNativeInfo
import java.io.Serializable

/** One app of the app-distribution list, or an icon ad put among them ([tAdNativeInfo] set). */
class RecommendInfo : Serializable {
    var itemID: String? = null
    var packageName: String? = null
    var name: String? = null
    var iconUrl: String? = null
    var placementId: String? = null
    var sceneId: String? = null

    /**
     * Marks the field transient, so Java serialization and Gson both skip it and a row passed on
     * arrives without its ad.
     */
    @Transient
    var tAdNativeInfo: TAdNativeInfo? = null
}
