package com.transsion.subroom.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivivio.R

/** The launcher screen. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.splash_root, GuideFragment.companion.newInstance(0)).commit()
        }
    }
}
