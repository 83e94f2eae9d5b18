/*
 * Drives the app center end to end and prints what it shows rather than asserting anything. The
 * server is given the list before the fragment is added, so the first page request already sees
 * it. The server is stopped in finally even when a step throws.
 */
package com.transsion.commercialization.pslink

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.mivivio.server.LocalServer
import com.transsion.commercialization.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app center under Robolectric (README): hosts PsLinkFragment in a plain activity, gives the
 * stand-in server the app list of -Dstart.apps=FILE (a JSON array of apps; else 12 made-up
 * apps), scrolls the list to its end page by page and prints each row as shown, the footer last.
 */
@RunWith(RobolectricTestRunner::class)
class AppCenterStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val file = System.getProperty("start.apps")
        // Without the property, app N for N in 1..12 gets itemID N, package com.example.appN and
        // name App N; with the property, each array element is passed on as its JSON text.
        val apps = if (file.isNullOrEmpty()) (1..12).map { """{"itemID":"$it","packageName":"com.example.app$it","name":"App $it"}""" }
        else JsonParser.parseString(File(file).readText()).asJsonArray.map { it.toString() }
        val server = LocalServer(app.getString(com.mivivio.R.string.server_base_url))
        server.setAppList(apps)
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = PsLinkFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.mViewBinding!!.rlContent
            // Each round sleeps 20 ms of real time for the network threads, runs 50 ms of the main
            // looper, and jumps to the last row to ask for the next page. Sixty rounds give the
            // pages about 1.2 s of real time and 3 s of looper time to arrive.
            repeat(60) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                list.scrollToPosition(list.adapter!!.itemCount - 1)
            }
            // Scrolling to each position and idling binds that row, so
            // findViewHolderForAdapterPosition finds it. A row without tvName is read as a
            // TextView itself, which is the footer, and a row without tvButton prints no bracket.
            for (position in 0 until list.adapter!!.itemCount) {
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                val row = list.findViewHolderForAdapterPosition(position)!!.itemView
                val name = row.findViewById<TextView>(R.id.tvName)?.text ?: (row as TextView).text
                println("row $position: $name " + (row.findViewById<TextView>(R.id.tvButton)?.let { "[${it.text}]" } ?: ""))
            }
            println("stand-in server received: " + server.received())
        } finally {
            server.stop()
        }
    }
}
