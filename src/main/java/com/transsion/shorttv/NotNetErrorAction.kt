/*
 * Serves as the retry action on a no-network view. If the network is available, it hides the view,
 * clears the loading state and reloads the fragment. Otherwise it only shows a network error
 * toast.
 */
package com.transsion.shorttv

import android.content.Context
import com.tn.lib.util.networkinfo.NetworkInfo
import com.tn.lib.view.NetErrorReporter
import com.tn.lib.view.NoNetworkBigView
import toast.ToastHelper
import viewext.gone

internal class NotNetErrorAction(
    private val context: Context,
    private val view: NoNetworkBigView,
    private val fragment: ShortTvBaseListFragment
) : () -> Unit {
    override fun invoke() {
        if (NetworkInfo.isNetworkAvailable(context)) {
            //可用
            view.gone()
            fragment.hideLoading()
            fragment.reload()
        } else {
            ToastHelper.show(R.string.base_net_err)
        }
        // The retry is reported under the fragment's page name whether or not the network was
        // available.
        NetErrorReporter.reportRetry(fragment.pageName)
    }
}
