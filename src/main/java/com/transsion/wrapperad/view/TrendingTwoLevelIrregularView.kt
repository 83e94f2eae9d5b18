/*
 * Shows one native bidding ad inside this view. loadAd creates a NativeAdBidding on first use,
 * hands it to the base class and starts loading in the hosting activity's lifecycle scope. The
 * bidding callback then stores the result, passes its plans to the base class and shows the media,
 * or hides the view on error. A click anywhere on the view goes to onAdClick.
 */
package com.transsion.wrapperad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tornetra.common.bean.TAdErrorCode
import com.transsion.ad.AdLogger
import com.transsion.ad.bidding.base.BiddingIntermediateMaterialBean
import com.transsion.ad.bidding.nativead.NativeAdBidding
import com.transsion.ad.strategy.AdOverridePendingTransitionEnum
import com.transsion.ad.view.native_ad.AbsBiddingBuyOutView
import adcallback.BiddingCallback
import kotlinx.coroutines.launch

class TrendingTwoLevelIrregularView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbsBiddingBuyOutView(context, attrs) {

    private var biddingAd: NativeAdBidding? = null
    private var adMaterial: BiddingIntermediateMaterialBean? = null

    private val mediaContainer: FrameLayout = FrameLayout(context)

    /**
     * An error hides the whole view. Success stores the material, so with a non-null bean hasAd
     * becomes true and later loadAd calls stop requesting.
     */
    private val biddingListener: BiddingCallback = object: BiddingCallback() {
        override fun onBiddingError(errorCode: TAdErrorCode?) {
            super.onBiddingError(errorCode)
            AdLogger.log("$classTag --> onBiddingError() --> errorCode = ${errorCode?.errorMessage}")
            visibility = GONE
        }

        override fun onBiddingSuccess(bean: BiddingIntermediateMaterialBean?) {
            super.onBiddingSuccess(bean)
            adMaterial = bean
            adPlans = bean?.plans
            showMedia()
            visibility = VISIBLE
        }

    }

    init {
        addView(mediaContainer)
        setOnClickListener {
            onAdClick()
        }
    }

    override fun getMediaContainer(): FrameLayout = mediaContainer

    override fun isShowVolumeIcon(): Boolean = false

    fun hasAd(): Boolean {
        return adMaterial != null
    }

    /**
     * Does nothing once material is stored. The bidding object is built once and reused on later
     * calls. Loading starts only when the context is an AppCompatActivity, and it runs in that
     * activity's lifecycleScope.
     */
    fun loadAd() {
        if (adMaterial == null){
            if(biddingAd == null){
                biddingAd = NativeAdBidding().apply {
                    setSceneId("TrendingTwoLevelIrregularScene")
                    setBiddingListener(biddingListener)
                    setOverridePendingTransition(AdOverridePendingTransitionEnum.OVERRIDE_PENDING_TRANSITION_1)
                }
                setListener(biddingAd)
            }
            (context as? AppCompatActivity)?.let {
                it.lifecycleScope.launch {
                    biddingAd?.loadAd()
                }
            }
        }
    }


}
