package com.transsion.subroom.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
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
        // ARouter finds its route map by reading the APK's dex files, which a JVM host has none of,
        // or, on a version it has seen, in its cache: the app writes there the roots and providers
        // that ARouter itself and this app (arouter-compiler) hold, before init reads them
        val routes = arrayOf("arouterapi", "app").flatMap { module ->
            arrayOf(Consts.SUFFIX_ROOT, Consts.SUFFIX_PROVIDERS).map { "${Consts.ROUTE_ROOT_PAKCAGE}.ARouter\$\$$it\$\$$module" }
        }
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, routes.toSet())
            .putString(Consts.LAST_VERSION_NAME, info.versionName).putInt(Consts.LAST_VERSION_CODE, info.versionCode).apply()
        ARouter.init(this)
    }
}
