/*
 * Holds one icon ad item from one of two ad sources: type names the source, and only the field
 * that belongs to that source is filled, the other staying null.
 */
package com.transsion.ad.middle.icon

import androidx.annotation.Keep
import com.tornetra.common.bean.TAdNativeInfo
import com.transsion.ad.ps.model.RecommendInfo
import java.io.Serializable

/**
 * Hi广告和PS广告中间层互相包装Icon数据bean
 *
 */
@Keep
data class WrapperIconBean(
    var type: Int,
    var recommendInfo: RecommendInfo?, //如果为Hi广告,则传null
    var nativeInfo: TAdNativeInfo?, //如果为PS广告,则传null
) : Serializable {
    /**
     * The values for type: 1 goes with recommendInfo and 2 goes with nativeInfo.
     */
    companion object {
        /**
         * PS广告
         */
        const val WRAPPER_ICON_ITEM_PS = 1

        /**
         * Hi广告
         */
        const val WRAPPER_ICON_ITEM_HI = 2
    }
}
