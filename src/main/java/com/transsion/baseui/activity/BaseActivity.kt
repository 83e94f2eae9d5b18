/*
 * Base for the app's screens. The binding's root from the subclass becomes the content view in
 * onCreate. On every resume, the shared music float moves onto this screen when the subclass
 * allows it, so returning to a screen takes the float back from whichever screen held it.
 */
package com.transsion.baseui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.transsion.baseui.music.MusicFloatManager

/** The app's activity base: shows the view binding's root and, where the screen asks, the music float. */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    abstract fun getViewBinding(): VB

    /** Whether the floating music view follows the user onto this screen. */
    abstract fun isMusicFloatingAttach(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getViewBinding().root)
    }

    override fun onResume() {
        super.onResume()
        if (isMusicFloatingAttach()) {
            MusicFloatManager.instance.attach(this)
        }
    }
}
