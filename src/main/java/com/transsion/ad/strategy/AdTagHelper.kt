/*
 * Sets up the ad label view: the ad module's string as its text, and made visible.
 */
package com.transsion.ad.strategy

import android.view.View
import com.transsion.ad.R
import com.transsion.ad.view.AdTagView

object AdTagHelper {
    /** Shows the tag with the app's "Ad" text. */
    fun bind(view: AdTagView) {
        view.setText(R.string.ad_tag)
        view.visibility = View.VISIBLE
    }
}
