/*
 * Exercises the interstitial and rewarded wrappers end to end under Robolectric by writing scene
 * config and plan JSON into the app's files dir. It reads results from three places: the Events
 * listener, AdReporter log lines and the views of the activity a wrapper starts. setUp resets the
 * shared MeasureManager listeners and the log, then writes the config and media files every test
 * relies on. Each test stores its plans, calls loadAd or showAd, opens the started activity with
 * open, moves time with pass, and ends with destroy on the wrappers it used.
 */
package com.transsion.ad.middle.intercept

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.tornetra.common.bean.TAdErrorCode
import com.transsion.ad.R
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.middle.intercept.interstitial.NonInterstitialAdActivity
import com.transsion.ad.middle.intercept.interstitial.TorneTraInterstitialAdManager
import com.transsion.ad.middle.intercept.interstitial.WrapperInterstitialAdManager
import com.transsion.ad.middle.intercept.video.CloseAdDialog
import com.transsion.ad.middle.intercept.video.NonVideoAdActivity
import com.transsion.ad.middle.intercept.video.WrapperVideoAdManager
import com.transsion.ad.strategy.MeasureManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** The plan and SDK full-screen ads, from the wrappers' calls on plans and media on the device. */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    /**
     * Its filesDir is where the config, the plans and the media files are written for the managers
     * to read.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var image: File
    private lateinit var video: File

    /** Records what the wrappers tell their caller, in order. */
    private class Events : WrapperAdListener() {
        /**
         * Grows in callback order, so each assertEquals on list checks both which callbacks came
         * and their order; a null error code is recorded as "error null".
         */
        val list = mutableListOf<String>()
        override fun onLoad() { list += "load" }
        override fun onError(errorCode: TAdErrorCode?) { list += "error ${errorCode?.errorCode}" }
        override fun onShow(adType: Int) { list += "show $adType" }
        override fun onShowError(errorCode: TAdErrorCode?) { list += "showError ${errorCode?.errorCode}" }
        override fun onClosed(adType: Int) { list += "closed $adType" }
        override fun onRewarded() { list += "rewarded" }
    }

    @Before
    fun setUp() {
        // MeasureManager.listeners is static, so listeners added by an earlier test in the same
        // sandbox are dropped before this one runs.
        MeasureManager.listeners.clear()
        ShadowLog.clear()
        // Each scene key sets up one path checked below. PlanScene and SdkScene differ only by id
        // and by whether a plan is stored. ClosedPlanScene sets planAdClosed, BlockedScene sets
        // torneTraBlocked and OffScene is disabled. A scene absent from this file, such as
        // UnknownScene, is refused the same way as OffScene.
        File(app.filesDir, "ad_scene_config.json").writeText(
            """{"GlobConfigScene": {"countdownSeconds": 3, "countDownTimes": 30},
               "PlanScene": {"hiId": "hi_plan"}, "SdkScene": {"hiId": "hi_sdk"},
               "ClosedPlanScene": {"hiId": "hi_closed", "planAdClosed": true},
               "BlockedScene": {"hiId": "hi_blocked", "torneTraBlocked": true}, "OffScene": {"enable": false}}"""
        )
        // The bytes do not matter; only the paths are used, written by plan() into every material.
        image = File(app.filesDir, "ad.png").apply { writeBytes(ByteArray(16)) }
        video = File(app.filesDir, "ad.mp4").apply { writeBytes(ByteArray(16)) }
        // Registers a 25,000 ms duration with no preparation delay for the video path, so a
        // MediaPlayer given that path prepares and plays in Robolectric instead of failing on an
        // unknown data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(25_000, 0))
    }

    private fun plan(id: String, scene: String, type: String, level: String = "AdShowLevel") =
        """{"id": "$id", "sceneId": "$scene", "showLevel": "$level", "advertiserAvatarPath": "${image.path}",
            "adMaterialList": [{"id": "m_$id", "type": "$type", "image": {"path": "${image.path}"},
            "video": {"path": "${video.path}"}, "deeplink": "app://ad/$id", "title": "Title $id",
            "buttonText": "Get"}]}"""

    /**
     * Writes the plans as one JSON array; with no arguments it writes [], which empties the store.
     */
    private fun storePlans(vararg plans: String) =
        File(app.filesDir, "ad_plans.json").writeText(plans.joinToString(",", "[", "]"))

    /** Lets [ms] pass: the main looper, MeasureManager's 500 ms polls and what they post back. */
    private fun pass(ms: Long) {
        // Works in steps of at most 250 ms, so pass(600) runs 250, 250 and 100. Each step advances
        // the shared clock on the main looper, runs the worker tasks now due, then idles the main
        // looper again for what the worker posted back. The do-while makes pass(0) still run one
        // zero-length step.
        val worker = shadowOf(MeasureManager.INSTANCE.workerThread.looper)
        var left = ms
        do {
            val step = minOf(left, 250L)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            worker.idle()
            shadowOf(Looper.getMainLooper()).idle()
            left -= step
        } while (left > 0)
    }

    /**
     * Matches the event name followed by a space, so reports("ad_show") does not also pick up a
     * message for a longer event name that begins with ad_show.
     */
    private fun reports(event: String) =
        ShadowLog.getLogsForTag("AdReporter").map { it.msg }.filter { it.startsWith("$event ") }

    private fun <T : Activity> open(type: Class<T>): ActivityController<T> {
        // nextStartedActivity pops the intent, so each call consumes the next recorded start, and
        // the assert fails if the wrapper started a different activity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        // setup only takes the lifecycle to resumed, so windowShown is still needed for anything
        // that waits for the window to be in sight.
        return Robolectric.buildActivity(type, intent).setup().also { windowShown(it.get(), true) }
    }

    /** What the window manager tells a window when its activity comes into sight or leaves it. */
    private fun windowShown(activity: Activity, shown: Boolean) {
        // dispatchAppVisibility is a hidden ViewRootImpl method reached by reflection; it posts a
        // message, so the main looper is idled afterwards for the window to take the new
        // visibility.
        val root = View::class.java.getMethod("getViewRootImpl").invoke(activity.window.decorView)
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, shown)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * getDeclaredField sees only fields declared on type itself, which is why callers name the
     * declaring class, for example BaseInterceptMbAdActivity for player; the !! makes a null field
     * fail here rather than later.
     */
    private fun field(owner: Any, type: Class<*>, name: String): Any =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!

    /**
     * A plain visible AppCompatActivity kept in front; the popup check also uses it to host a
     * DialogFragment.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { windowShown(it.get(), true) }

    @Test
    fun interstitialPlanShowsVideoWithCountdownMuteClickAndClose() = runBlocking {
        storePlans(plan("p1", "PlanScene", "VideoAdMaterial"))
        val events = Events()
        // Loading first is what produces the load event; the rewarded check below skips loadAd and
        // so never sees one.
        WrapperInterstitialAdManager.loadAd("PlanScene", events)
        WrapperInterstitialAdManager.showAd("PlanScene", events)
        val controller = open(NonInterstitialAdActivity::class.java)
        val activity = controller.get()
        // player is declared on BaseInterceptMbAdActivity, and the MediaPlayer inside it is read
        // so its shadow can report the volume.
        val orPlayer = field(activity, BaseInterceptMbAdActivity::class.java, "player")
        val player = Shadow.extract<ShadowMediaPlayer>(field(orPlayer, orPlayer.javaClass, "mediaPlayer"))
        // A VideoAdMaterial hides the image view and starts muted; each click on the audio toggle
        // flips the left volume between 0 and 1.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivAd).visibility)
        assertEquals(0f, player.leftVolume)
        val audio = activity.findViewById<View>(R.id.tvAudioContainer)
        assertEquals(View.VISIBLE, audio.visibility)
        audio.performClick()
        assertEquals(1f, player.leftVolume)
        audio.performClick()
        assertEquals(0f, player.leftVolume)

        // The show event and its single ad_show report arrive only after time passes on the
        // loopers, not when the activity opens.
        pass(1_500)
        assertEquals(listOf("load", "show 102"), events.list)
        assertEquals(1, reports("ad_show").size)
        assertTrue(reports("ad_show")[0].contains("planId=p1"))
        val close = activity.findViewById<View>(R.id.tvClose)
        // The close button is still hidden after 1.5 s and visible after 5.5 s in total.
        assertEquals(View.GONE, close.visibility)
        pass(4_000)
        assertEquals(View.VISIBLE, close.visibility)

        activity.findViewById<View>(R.id.view).performClick()
        assertEquals("app://ad/p1", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(reports("ad_click")[0].contains("materialId=m_p1"))

        // Closing finishes the activity, but closed waits for destroy. ad_duration is reported
        // once, after the window is told it left sight and a further 500 ms, one MeasureManager
        // poll, passes.
        close.performClick()
        assertTrue(activity.isFinishing)
        windowShown(activity, false)
        pass(500)
        assertEquals(1, reports("ad_duration").size)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("load", "show 102", "closed 102"), events.list)
        // The plan path's request report carries requestType=1, while the SDK scene below carries
        // requestType=2.
        assertTrue(reports("ad_request")[0].contains("requestType=1"))
        WrapperInterstitialAdManager.destroy()
    }

    @Test
    fun rewardedPlanCountsDownAsksBeforeClosingAndRewardsAtTheEnd() = runBlocking {
        storePlans(plan("v1", "PlanScene", "VideoAdMaterial"))
        val events = Events()
        // Called without loadAd, so the expected events start at show 102.
        WrapperVideoAdManager.showAd("PlanScene", events)
        val controller = open(NonVideoAdActivity::class.java)
        val activity = controller.get()
        val countdown = activity.findViewById<TextView>(R.id.tvCd)
        pass(21_500)
        assertEquals("Reward in 10s", countdown.text.toString())

        // Back opens CloseAdDialog instead of closing; its negative button dismisses it and the ad
        // keeps running, so the activity is not finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CloseAdDialog") as CloseAdDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // Another 5 s runs the countdown out: the end layout shows the plan title and rewarded is
        // delivered before any close.
        pass(5_000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clAdEndLayout).visibility)
        assertEquals("Title v1", activity.findViewById<TextView>(R.id.tvAdTitle).text.toString())
        assertEquals(listOf("show 102", "rewarded"), events.list)
        activity.findViewById<View>(R.id.ivAdClose).performClick()
        assertTrue(activity.isFinishing)
        // closed reaches the listener only once the activity is destroyed and the main looper
        // idled.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("show 102", "rewarded", "closed 102"), events.list)
        WrapperVideoAdManager.destroy()
    }

    @Test
    fun sceneWithoutPlanGoesThroughTheSdkAndPreloadsAfterClose() = runBlocking {
        // Puts a visible activity in front before the SDK scene is used.
        host()
        val events = Events()
        WrapperInterstitialAdManager.loadAd("SdkScene", events)
        // The instance held before showing is compared with the one held after, to show that
        // closing replaced it with a new instance that has already loaded an ad.
        val first = TorneTraInterstitialAdManager.getManager("SdkScene").getAdInstance()
        WrapperInterstitialAdManager.showAd("SdkScene", events)
        // The whole SDK show, through closed, has happened by the time showAd returns, with no
        // activity opened by the test.
        assertEquals(listOf("load", "show 1", "closed 1"), events.list)
        assertTrue(reports("ad_request")[0].contains("requestType=2"))
        assertTrue(reports("ad_show")[0].contains("adPlaceId=hi_sdk"))
        val next = TorneTraInterstitialAdManager.getManager("SdkScene").getAdInstance()
        assertNotSame(first, next)
        assertTrue(next!!.hasAd())

        val rewarded = Events()
        WrapperVideoAdManager.loadAd("SdkScene", rewarded)
        WrapperVideoAdManager.showAd("SdkScene", rewarded)
        // The rewarded wrapper on the same scene adds rewarded between show and closed.
        assertEquals(listOf("load", "show 1", "rewarded", "closed 1"), rewarded.list)
        WrapperInterstitialAdManager.destroy()
        WrapperVideoAdManager.destroy()
    }

    @Test
    fun sourcesAreChosenByScenePopupAndFinalPlan() = runBlocking {
        storePlans(plan("c1", "ClosedPlanScene", "TextAdMaterial"), plan("f1", "BlockedScene", "TextAdMaterial", "AdShowFinal"))
        val host = host().get()
        // A disabled scene and a scene absent from the config are both refused at load with error
        // 101.
        for (scene in listOf("OffScene", "UnknownScene")) {
            val rejected = Events()
            WrapperInterstitialAdManager.loadAd(scene, rejected)
            assertEquals(listOf("error 101"), rejected.list)
        }

        // With a DialogFragment showing on the front activity even the SDK scene is refused;
        // dismiss plus an idle removes it before the next load.
        DialogFragment().show(host.supportFragmentManager, "popup")
        shadowOf(Looper.getMainLooper()).idle()
        val popup = Events()
        WrapperInterstitialAdManager.loadAd("SdkScene", popup)
        assertEquals(listOf("error 101"), popup.list)
        (host.supportFragmentManager.findFragmentByTag("popup") as DialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        // ClosedPlanScene has a stored plan but sets planAdClosed, so it goes the SDK way and
        // reports show 1 rather than 102.
        val closedPlan = Events()
        WrapperInterstitialAdManager.loadAd("ClosedPlanScene", closedPlan)
        WrapperInterstitialAdManager.showAd("ClosedPlanScene", closedPlan)
        assertEquals(listOf("load", "show 1", "closed 1"), closedPlan.list)

        // BlockedScene blocks the SDK and has an AdShowFinal plan: load reports only load, and
        // show opens the plan activity with f1, whose text material shows the image and hides the
        // texture view.
        val finalPlan = Events()
        WrapperInterstitialAdManager.loadAd("BlockedScene", finalPlan)
        assertEquals(listOf("load"), finalPlan.list)
        WrapperInterstitialAdManager.showAd("BlockedScene", finalPlan)
        val activity = open(NonInterstitialAdActivity::class.java).get()
        assertEquals("f1", activity.adPlans?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivAd).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textureView).visibility)

        // With the plan store emptied, BlockedScene has no source left and load fails with error
        // 101.
        storePlans()
        val none = Events()
        WrapperInterstitialAdManager.loadAd("BlockedScene", none)
        assertEquals(listOf("error 101"), none.list)
        // take(1) reads the single digit after requestType=, so a message holding requestType=2
        // gives 2; across all six loads here only three request reports are expected.
        assertEquals(listOf(1, 2, 2), reports("ad_request").map { it.substringAfter("requestType=").take(1).toInt() })
        WrapperInterstitialAdManager.destroy()
    }

    @Test
    fun measureManagerReportsVisibilityAndStopsWithoutListeners() {
        // The content view of a shown host is the view being watched.
        val view = host().get().findViewById<View>(android.R.id.content)
        val seen = mutableListOf<Boolean>()
        val listener = object : MeasureManager.VisibilityListener {
            override fun getVisibilityView() = view
            override fun onVisibilityChanged(isVisible: Boolean) { seen += isVisible }
        }
        // Adding the first listener starts polling, and within 100 ms the view is reported
        // visible.
        MeasureManager.addListener(listener)
        pass(100)
        assertEquals(listOf(true), seen)
        // Making the view INVISIBLE is reported as false within one 500 ms poll.
        view.visibility = View.INVISIBLE
        pass(500)
        assertEquals(listOf(true, false), seen)
        val worker = shadowOf(MeasureManager.INSTANCE.workerThread.looper)
        // The worker is paused while restartMeasure is called, so whatever the restart posts runs
        // only when pass idles it. By the end measureTask is queued on the worker handler, and
        // exactly one more callback than the two above has arrived.
        worker.pause()
        MeasureManager.INSTANCE.restartMeasure()
        worker.unPause()
        pass(100)
        assertTrue(MeasureManager.INSTANCE.workerHandler.hasCallbacks(MeasureManager.measureTask))
        // Removing the last listener stops polling: no callback arrives during the next second and
        // measureTask is no longer queued.
        MeasureManager.removeListener(listener)
        pass(1_000)
        assertEquals(3, seen.size)
        assertFalse(MeasureManager.INSTANCE.workerHandler.hasCallbacks(MeasureManager.measureTask))
    }

    @Test
    fun aSecondPlanShowReportsOnceAndAPlanWithoutMediaFails() = runBlocking {
        storePlans(plan("p2", "PlanScene", "TextAdMaterial"))
        // The first show is opened and destroyed at once with a throwaway listener, and the
        // wrapper is destroyed before the second show.
        WrapperInterstitialAdManager.showAd("PlanScene", Events())
        open(NonInterstitialAdActivity::class.java).pause().stop().destroy()
        WrapperInterstitialAdManager.destroy()
        val second = Events()
        WrapperInterstitialAdManager.showAd("PlanScene", second)
        val controller = open(NonInterstitialAdActivity::class.java)
        // A TextAdMaterial hides the audio toggle.
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.tvAudioContainer).visibility)
        pass(600)
        // While its activity is open, the second show delivers show 102 once and nothing else.
        assertEquals(listOf("show 102"), second.list)
        controller.pause().stop().destroy()
        val third = Events()
        WrapperInterstitialAdManager.showAd("PlanScene", third)
        val again = open(NonInterstitialAdActivity::class.java)
        pass(600)
        again.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // closed reaches the listener only after destroy and an idle of the main looper.
        assertEquals(listOf("show 102", "closed 102"), third.list)
        WrapperInterstitialAdManager.destroy()

        // A plan whose only material has no id, image or video fails at showAd with showError 102
        // and starts no activity.
        storePlans("""{"id": "bad", "sceneId": "PlanScene", "adMaterialList": [{"type": "TextAdMaterial"}]}""")
        val failed = Events()
        WrapperInterstitialAdManager.showAd("PlanScene", failed)
        assertEquals(listOf("showError 102"), failed.list)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
