/*
 * Adds three hooks to TAdListener for the wrappers' own events: a failed plan show, a close, and a
 * batch of icon ads.
 */
package com.transsion.ad.middle

import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.tornetra.common.interfacz.TAdListener

/**
 * What the ad wrappers tell their caller: the ad SDK's callbacks and the wrappers' own. Every
 * callback does nothing unless overridden.
 */
abstract class WrapperAdListener : TAdListener() {
    /** A stored plan could not be shown. */
    open fun onPlanAdShowError(errorCode: TAdErrorCode?) {}

    /**
     * info may be null, so overrides must handle a close without ad details.
     */
    open fun onClosed(info: TAdNativeInfo?) {}

    /** The icon ads of a load, from TorneTraIconAdManager. */
    open fun onHiIconAdReady(tAdNativeInfos: List<TAdNativeInfo>) {}
}
