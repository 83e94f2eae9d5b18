/*
 * Lifecycle base for binding-based fragments. The binding lives from onCreateView to
 * onDestroyView, so mViewBinding is null outside that span. initView and then initData run on
 * every view creation, while lazyLoadData runs only once per fragment instance, on its first
 * resume.
 */
package com.transsion.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.tn.lib.util.networkinfo.NetworkInfo
import com.tn.lib.util.networkinfo.NetworkListener

/**
 * The app's fragment base: inflates the view binding, then calls [initView] and [initData] once
 * the view is made, and [lazyLoadData] on the first resume. A listener set with [setNetListener]
 * hears the network while the view lives.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {
    var mViewBinding: T? = null
    private var netListener: NetworkListener? = null
    /**
     * Kept on the fragment rather than the view, so a view recreated from the back stack does not
     * load again.
     */
    private var loaded = false

    abstract fun getViewBinding(inflater: LayoutInflater): T

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    abstract fun initData(view: View, savedInstanceState: Bundle?)

    abstract fun lazyLoadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = getViewBinding(inflater)
        return mViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    fun setNetListener(listener: NetworkListener) {
        // Unregisters the previous listener first, so repeated calls leave only one registered.
        netListener?.let { NetworkInfo.removeListener(it) }
        netListener = listener
        NetworkInfo.addListener(listener)
    }

    override fun onDestroyView() {
        // Releases the listener with the view, so it stops hearing the network for a view that is
        // gone; a new view must set it again.
        netListener?.let { NetworkInfo.removeListener(it) }
        netListener = null
        mViewBinding = null
        super.onDestroyView()
    }
}
