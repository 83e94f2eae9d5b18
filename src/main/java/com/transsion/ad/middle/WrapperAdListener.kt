package com.transsion.ad.middle

import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo

/**
 * What the ad wrappers tell their caller. Every callback does nothing unless overridden.
 */
abstract class WrapperAdListener {
    open fun onLoad() {}

    open fun onError(errorCode: TAdErrorCode?) {}

    open fun onShow(adType: Int) {}

    open fun onShowError(errorCode: TAdErrorCode?) {}

    /** A stored plan could not be shown. */
    open fun onPlanAdShowError(errorCode: TAdErrorCode?) {}

    open fun onClicked(adType: Int) {}

    open fun onClosed(adType: Int) {}

    open fun onClosed(info: TAdNativeInfo?) {}

    open fun onRewarded() {}
}
