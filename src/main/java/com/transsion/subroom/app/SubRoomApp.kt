package com.transsion.subroom.app

import android.app.Application
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.tn.lib.util.ActivityStackManager
import com.transsion.ad.hi.HiSavanaAdManager
import com.transsion.ad.strategy.NewUserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's Application base: sets up at start what the built parts need. */
open class SubRoomApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ActivityStackManager.companion.instance.register(this)
        MMKV.initialize(this)
        // utilcodex starts itself from its manifest provider in a merged app; here the app does it
        Utils.init(this)
        HiSavanaAdManager.init(this)
        CoroutineScope(Dispatchers.IO).launch { NewUserManager.initFirstOpen() }
        ARouter.init(this)
        // ARouter finds the route roots by reading the APK's dex files, which a JVM host has none
        // of: the roots of ARouter itself and of this app (arouter-compiler) add their groups here
        val groups = HashMap<String, Class<out IRouteGroup>>()
        for (module in arrayOf("arouterapi", "app")) {
            val root = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$module")
            (root.getConstructor().newInstance() as IRouteRoot).loadInto(groups)
        }
        groups.values.forEach { ARouter.getInstance().addRouteGroup(it.getConstructor().newInstance()) }
    }
}
