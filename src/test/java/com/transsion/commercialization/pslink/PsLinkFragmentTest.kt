/*
 * Checks PsLinkFragment, hosted in a plain activity, against LocalServer's distribution list. It
 * covers row buttons chosen from installed packages, paging with duplicate removal, the empty,
 * error and offline state views, icon ads placed between rows, and the clicks and views logged
 * under the PsLinkReport tag. Each test sets the server's list and opens the fragment through
 * open. It then uses waitFor to turn the main looper and give the network threads real time until
 * the list reaches the expected shape. Package installs and connectivity are set through
 * Robolectric shadows before the clicks that depend on them.
 */
package com.transsion.commercialization.pslink

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mivivio.server.LocalServer
import com.tn.lib.thread.ThreadSingleExecutor
import com.transsion.commercialization.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app center list in a plain activity, fed by the stand-in server's app-distribution list. */
@RunWith(RobolectricTestRunner::class)
class PsLinkFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer
    private lateinit var host: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        // Each test gets a new server, stopped in tearDown.
        server = LocalServer(app.getString(com.mivivio.R.string.server_base_url))
    }

    /** The app's notice requests of the activities opened here end before the server does. */
    @After
    fun tearDown() {
        // Queues a task behind those already on the executor and waits up to 10 seconds for it to
        // run, so the server is not stopped under work still queued there.
        val done = CountDownLatch(1)
        ThreadSingleExecutor.companion.instance.execute { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        server.stop()
    }

    private fun apps(vararg ids: String) = ids.map { """{"itemID":"$it","packageName":"com.app.$it","name":"App $it"}""" }

    /**
     * The list is set before the activity exists, so the first page request sees it, and commitNow
     * adds the fragment at once so its views exist on return. host always refers to the activity
     * opened last.
     */
    private fun open(list: List<String>?): PsLinkFragment {
        server.setAppList(list)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        return PsLinkFragment().also {
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    /**
     * Fails after 10 seconds of real time. Each round runs 50 ms of the main looper and sleeps 5
     * ms for background threads, and the final 100 ms lets rows bind once the condition holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Ad rows carry a tAdNativeInfo, so appNames keeps only app rows and adPositions gives the
     * adapter indices of the ads.
     */
    private fun PsLinkFragment.rows() = getListAdapter()!!.data
    private fun PsLinkFragment.appNames() = rows().filter { it.tAdNativeInfo == null }.map { it.name }
    private fun PsLinkFragment.adPositions() = rows().indices.filter { rows()[it].tAdNativeInfo != null }
    /**
     * Needs the row at that position to be bound, otherwise the !! throws.
     */
    private fun PsLinkFragment.button(position: Int): TextView =
        mViewBinding!!.rlContent.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tvButton)
    /**
     * Returns the state view's message while llState is visible, and null otherwise.
     */
    private fun PsLinkFragment.state() = mViewBinding!!.run { if (llState.visibility == View.VISIBLE) tvStateMessage.text.toString() else null }
    private fun listRequests() = server.received().count { it.contains("/ps/distribution/list") }
    private fun reports() = ShadowLog.getLogsForTag("PsLinkReport").map { it.msg }

    /**
     * A launchable package also gets a MAIN/LAUNCHER activity so it can be opened, while a
     * non-launchable one is only installed.
     */
    private fun install(packageName: String, launchable: Boolean) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        if (launchable) {
            val main = ComponentName(packageName, "$packageName.Main")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * A null active network makes the device offline.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun rowsShowEachAppWithInstallOrOpen() {
        // App 2 is installed and launchable, so its row shows Open; App 1 is not installed, so its
        // row shows Install.
        install("com.app.2", launchable = true)
        val fragment = open(apps("1", "2"))
        waitFor { fragment.appNames().size == 2 }
        assertEquals(listOf("App 1", "App 2"), fragment.appNames())
        assertEquals("Install", fragment.button(0).text)
        assertEquals("Open", fragment.button(fragment.rows().indexOfFirst { it.name == "App 2" }).text)
        assertEquals(null, fragment.state())
    }

    @Test
    fun pagesLoadUntilAShortPageAndDuplicatesAreDropped() {
        // Entry 15 repeats entry 3 and entry 16 has a blank itemID; both are dropped, which leaves
        // 21 apps.
        val list = apps(*Array(23) { "$it" }).toMutableList()
        list[15] = list[3]
        list[16] = """{"itemID":"","packageName":"com.app.x","name":"No id"}"""
        val fragment = open(list)
        // The counts show pages of 10. The first page gives 10 apps, the second gives 10 minus the
        // two dropped entries for 18 in all, and the third gives only 3 for 21 in all.
        waitFor { fragment.appNames().size == 10 }
        val rv = fragment.mViewBinding!!.rlContent
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        waitFor { fragment.appNames().size == 18 }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        waitFor { fragment.appNames().size == 21 }
        assertEquals((0..22).filter { it != 15 && it != 16 }.map { "App $it" }, fragment.appNames())
        // A page shorter than 10 ends the paging, so one more scroll to the end sends no fourth
        // request.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(3, listRequests())
    }

    @Test
    fun emptyFailedAndOfflineFirstPagesShowTheirViews() {
        // An empty first page shows list_empty.
        val empty = open(emptyList())
        waitFor { empty.state() != null }
        assertEquals(app.getString(R.string.list_empty), empty.state())

        // A null list makes the first request fail and shows list_error. Retry reloads the first
        // page, and the state view hides once rows arrive.
        val failed = open(null)
        waitFor { failed.state() != null }
        assertEquals(app.getString(R.string.list_error), failed.state())
        server.setAppList(apps("1"))
        failed.mViewBinding!!.tvStateRetry.performClick()
        waitFor { failed.appNames() == listOf("App 1") }
        assertEquals(null, failed.state())

        // Offline, the first load shows the no_network_toast toast and the list_no_network state.
        offline()
        server.setAppList(null)
        val offline = open(null)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.no_network_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.list_no_network), offline.state())
    }

    @Test
    fun iconAdsGoBetweenRowsAndAreReleasedWithThePage() {
        // Ten apps put ads at positions 2, 5 and 8, one after every two apps, titled in order.
        val fragment = open(apps(*Array(10) { "$it" }))
        waitFor { fragment.appNames().size == 10 }
        assertEquals(listOf(2, 5, 8), fragment.adPositions())
        val ads = fragment.rows().mapNotNull { it.tAdNativeInfo }
        assertEquals(listOf("Ad 1", "Ad 2", "Ad 3"), ads.map { it.title })
        // Destroying the host releases the ads, which clears their titles, and empties the
        // manager's native ad.
        host.pause().stop().destroy()
        assertTrue(ads.all { it.title == null })
        assertNull(fragment.adManager.getNativeAd())

        // Four apps put ads at positions 1, 3 and 5, one after each of the first three apps.
        val few = open(apps("1", "2", "3", "4"))
        waitFor { few.appNames().size == 4 }
        assertEquals(listOf(1, 3, 5), few.adPositions())
    }

    @Test
    fun buttonOpensOrGoesToStoreAndTapsAndViewsAreReported() {
        install("com.app.1", launchable = true)
        val fragment = open(apps("1", "2"))
        waitFor { fragment.appNames().size == 2 }
        // Views are logged as rows show. The app row is logged with its itemId, packageName and
        // source=1, and the ad row at position 1 with its sceneId and source=2.
        assertTrue(reports().contains("ps_link_show position=0 itemId=1 packageName=com.app.1 source=1"))
        assertTrue(reports().contains("ps_link_show position=1 sceneId=PsLinkListIconLinearScene source=2"))

        // The rows are App 1 at 0, the ad at 1 and App 2 at 2. An installed launchable app is
        // started, and an uninstalled one opens its store details URI with the package and a
        // referrer. The ad's button starts nothing here and is logged with position -1 and
        // source=2.
        fragment.button(0).performClick()
        assertEquals("com.app.1", shadowOf(app).nextStartedActivity.component!!.packageName)
        fragment.button(2).performClick()
        assertEquals("market://details?id=com.app.2&referrer=utm_source%3Dapp_center", shadowOf(app).nextStartedActivity.dataString)
        fragment.button(1).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf(
            "ps_link_click position=0 itemId=1 packageName=com.app.1 type=open source=1",
            "ps_link_click position=2 itemId=2 packageName=com.app.2 type=install source=1",
            "ps_link_click position=-1 type=install source=2"
        ), reports().filter { it.startsWith("ps_link_click") })
    }

    @Test
    fun offlineInstallOnlyToastsAndAnUnopenableAppGoesToItsStorePage() {
        // App 1 is installed but has no launcher activity, and App 2 is not installed.
        install("com.app.1", launchable = false)
        val fragment = open(apps("1", "2"))
        waitFor { fragment.appNames().size == 2 }
        offline()
        // Offline, Install only shows a toast: nothing starts and no click is logged, since the
        // final list holds only the open click.
        fragment.button(2).performClick()
        assertEquals(app.getString(R.string.no_network_toast), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // Open still acts while offline, and with no launchable activity it falls back to the
        // app's store page.
        fragment.button(0).performClick()
        assertEquals("market://details?id=com.app.1&referrer=utm_source%3Dapp_center", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(listOf("ps_link_click position=0 itemId=1 packageName=com.app.1 type=open source=1"),
            reports().filter { it.startsWith("ps_link_click") })
    }
}
