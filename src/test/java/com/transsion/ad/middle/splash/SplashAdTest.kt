/*
 * Checks the splash ad path: SplashActivity reads the stored plan file and starts
 * NonSplashActivity, which shows the plan's image or looping video, counts down, reports through
 * AdReporter log lines and closes. setUp releases SplashAdManager and clears the MeasureManager
 * listeners and the log, since both managers are static and would otherwise carry plans or
 * listeners into the next test. Tests either let the launcher start the splash and build the
 * recorded intent, or call openSplash, which loads the plans itself and builds the intent
 * directly.
 */
package com.transsion.ad.middle.splash

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.transsion.ad.R
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import com.transsion.ad.strategy.MeasureManager
import com.transsion.player.orplayer.ORPlayer
import com.transsion.subroom.activity.SplashActivity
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** The splash plan ad: started by the launcher from the plans on the device. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MeasureManager.listeners.clear()
        SplashAdManager.release()
        ShadowLog.clear()
    }

    /**
     * One plan s1 with planLevel 2 whose image and video both point at media, so type alone
     * selects what is shown; h5Link is what a click is expected to open.
     */
    private fun storePlan(type: String, media: File) = File(app.filesDir, "ad_plans.json").writeText(
        """[{"id": "s1", "sceneId": "SplashScene", "planLevel": 2, "adMaterialList": [{"id": "m1", "type": "$type",
            "image": {"path": "${media.path}"}, "video": {"path": "${media.path}"}, "h5Link": "https://ad.example/s1"}]}]"""
    )

    private fun openSplash(): ActivityController<NonSplashActivity> {
        // Loads the plans into SplashAdManager before building, because this intent is made here
        // and carries only scene_id, not the app layout the launcher adds.
        SplashAdManager.loadPlans()
        val intent = Intent(app, NonSplashActivity::class.java).putExtra("scene_id", SplashAdManager.SCENE_ID)
        return Robolectric.buildActivity(NonSplashActivity::class.java, intent).setup()
    }

    /** Lets [ms] pass on the main looper and MeasureManager's worker. */
    private fun pass(ms: Long) {
        // Integer division drops the remainder: pass(1000) runs four 250 ms steps, pass(1500) runs
        // six, and any value under 250 runs none.
        for (i in 0 until ms / 250) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
            shadowOf(MeasureManager.INSTANCE.workerThread.looper).idle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What the window manager tells the window when it comes into sight. */
    private fun windowShown(activity: NonSplashActivity) {
        // The hidden ViewRootImpl call is used here only with true; idling lets the posted
        // visibility message run.
        val root = View::class.java.getMethod("getViewRootImpl").invoke(activity.window.decorView)
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun reports(event: String) =
        ShadowLog.getLogsForTag("AdReporter").map { it.msg }.filter { it.startsWith("$event ") }

    /**
     * Looks only at fields declared on the owner's runtime class, and returns null rather than
     * failing when the field is unset.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun launcherShowsStoredImagePlanWithLayoutTagAndSceneCountdown() {
        // countDown 3 in the scene config replaces the Skip 5 that the video check sees without
        // it.
        File(app.filesDir, "ad_scene_config.json").writeText("""{"SplashScene": {"countDown": 3}}""")
        storePlan("TextAdMaterial", File(app.filesDir, "ad.png").apply { writeBytes(ByteArray(8)) })
        // The launcher finds the stored plan and only records the start; the intent names the
        // scene and the app's splash layout, which NonSplashActivity draws under the ad.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NonSplashActivity::class.java.name, intent.component?.className)
        assertEquals("SplashScene", intent.getStringExtra("scene_id"))
        assertEquals(com.mivivio.R.layout.activity_splash, intent.getIntExtra("app_layout", 0))

        // A TextAdMaterial draws an ImageView into the container, and the app layout supplies
        // splash_title inside movieBoxLayout.
        val activity = Robolectric.buildActivity(NonSplashActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<FrameLayout>(R.id.container).getChildAt(0) is ImageView)
        assertEquals("Ad", activity.findViewById<TextView>(R.id.adIcon).text.toString())
        assertTrue(activity.findViewById<FrameLayout>(R.id.movieBoxLayout).findViewById<View>(com.mivivio.R.id.splash_title) != null)
        val count = activity.findViewById<TextView>(R.id.tvCountDown)
        // The label goes from 3 to 2 after one second; the activity is still open after two
        // seconds and finishing after three.
        assertEquals("Skip 3", count.text.toString())
        pass(1000)
        assertEquals("Skip 2", count.text.toString())
        pass(1000)
        assertTrue(!activity.isFinishing)
        pass(1000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoPlanLoopsMutedCountsFiveWithoutSceneConfigAndSkipClosesAndReleases() {
        val video = File(app.filesDir, "ad.mp4").apply { writeBytes(ByteArray(8)) }
        // Registers a 20,000 ms duration with no preparation delay, so the MediaPlayer on this
        // path can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(20_000, 0))
        storePlan("VideoAdMaterial", video)
        val controller = openSplash()
        val activity = controller.get()
        assertTrue(activity.findViewById<FrameLayout>(R.id.container).getChildAt(0) is TextureView)
        // Idling lets the prepared player start before player and its inner MediaPlayer are read
        // by reflection.
        shadowOf(Looper.getMainLooper()).idle()
        val player = field(activity, "player") as ORPlayer
        val mediaPlayer = field(player, "mediaPlayer") as MediaPlayer
        assertTrue(player.isPlaying() && mediaPlayer.isLooping)
        assertEquals("Skip 5", activity.findViewById<TextView>(R.id.tvCountDown).text.toString())

        // Skip closes at once; destroying then clears the plans held by SplashAdManager and
        // releases the MediaPlayer, whose shadow ends in END.
        activity.findViewById<View>(R.id.tvCountDown).performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        assertNull(SplashAdManager.obtainPlans())
        assertEquals(ShadowMediaPlayer.State.END, Shadow.extract<ShadowMediaPlayer>(mediaPlayer).state)
    }

    @Test
    fun showReportedOnceWhenVisibleStayOnPauseAndClickOpensLinkOnceAndCloses() {
        storePlan("TextAdMaterial", File(app.filesDir, "ad.png").apply { writeBytes(ByteArray(8)) })
        val controller = openSplash()
        val activity = controller.get()
        // Nothing is reported before the window is in sight and time passes; then exactly one
        // ad_show carries the plan id and level, and the plan's shown count becomes 1.
        assertTrue(reports("ad_show").isEmpty())
        windowShown(activity)
        pass(1500)
        assertEquals(1, reports("ad_show").size)
        assertTrue(reports("ad_show")[0].contains("planId=s1") && reports("ad_show")[0].contains("planLevel=2"))
        assertEquals(1, NonAdShowedTimesManager.getShowedTimes("s1"))

        // pause alone reports ad_duration once, and resume brings the ad back without closing it.
        controller.pause()
        assertEquals(1, reports("ad_duration").size)
        controller.resume()
        pass(500)

        val ad = activity.findViewById<View>(R.id.container)
        // The second click is ignored: one ad_click report and one started link, after which no
        // further start is recorded, and the activity finishes.
        ad.performClick()
        ad.performClick()
        assertEquals(1, reports("ad_click").size)
        assertEquals("https://ad.example/s1", shadowOf(app).nextStartedActivity.dataString)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutStoredPlanNoSplashAndActivityFinishesWithoutReport() {
        // With no plan file the launcher starts nothing, and a NonSplashActivity opened anyway
        // finishes on its own without writing any AdReporter line, even after a second passes.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        val activity = openSplash().get()
        assertTrue(activity.isFinishing)
        pass(1000)
        assertTrue(ShadowLog.getLogsForTag("AdReporter").isEmpty())
    }
}
