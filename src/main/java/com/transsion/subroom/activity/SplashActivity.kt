package com.transsion.subroom.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivivio.R
import com.transsion.ad.middle.splash.NonSplashActivity
import com.transsion.ad.middle.splash.SplashAdManager

/** The launcher screen. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.splash_root, GuideFragment.companion.newInstance(0)).commit()
        }
        showSplashAd()
    }

    /** A stored splash plan is shown over the launcher, with the launcher's layout in its movie box. */
    private fun showSplashAd() {
        if (SplashAdManager.loadPlans()) {
            startActivity(Intent(this, NonSplashActivity::class.java)
                .putExtra("scene_id", SplashAdManager.SCENE_ID)
                .putExtra("app_layout", R.layout.activity_splash))
        }
    }
}
