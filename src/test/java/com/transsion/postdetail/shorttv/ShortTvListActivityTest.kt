/*
 * Checks ShortTvListActivity opened through ShortTvListActivity.launcher. It covers the extras the
 * screen reads, the title and episode text, the ads it loads, and the music float and media
 * session it clears. It also covers how new intents pick an episode or swap the list for another
 * subject, and when the list fragment's player is released. startIntent starts the launcher from a
 * plain host activity and captures the intent it fired, and open builds the screen from that
 * intent, so the tests read the same extras the launcher sends.
 */
package com.transsion.postdetail.shorttv

import android.content.Intent
import android.media.session.MediaSession
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.transsion.ad.middle.intercept.interstitial.TorneTraInterstitialAdManager
import com.transsion.ad.middle.intercept.video.TorneTraVideoAdManager
import com.transsion.baseui.music.MusicFloatManager
import com.transsion.moviedetailapi.bean.Subject
import com.transsion.player.MediaSource
import com.transsion.player.mediasession.MediaSessionManager
import com.transsion.player.orplayer.PlayerListener
import com.transsion.postdetail.R
import com.transsion.postdetail.shorttv.vskitstyle.ShortTvListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The short-TV screen, opened through its launcher as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class ShortTvListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val drama = Subject("s1", "Lost Heir")
    /**
     * Built on first use, so a test that never calls startIntent creates no host.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    private fun startIntent(subject: Subject?, ep: Int?, ms: Long = 0, historyFirst: Boolean = false): Intent {
        ShortTvListActivity.launcher.start(host, subject, ep, ms, historyFirst)
        return shadowOf(host).nextStartedActivity
    }

    private fun open(subject: Subject?, ep: Int?, ms: Long = 0, historyFirst: Boolean = false) =
        Robolectric.buildActivity(ShortTvListActivity::class.java, startIntent(subject, ep, ms, historyFirst)).setup()

    private fun text(activity: ShortTvListActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun listFragments(controller: ActivityController<ShortTvListActivity>) =
        controller.get().supportFragmentManager.fragments.filterIsInstance<ShortTvListFragment>()

    /** Lets the ad loads run: the main looper and the IO threads they hop to. */
    private fun awaitAds(): Boolean {
        // Runs up to 100 rounds of idling the main looper and sleeping 20 ms for IO threads, about
        // 2 s of real time. Returns true once both the interstitial scene and the video scene hold
        // an ad; the !! throws if a manager has no instance.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val interstitial = TorneTraInterstitialAdManager.getManager("ShortTvInterstitialScene").adInstance!!.hasAd()
            if (interstitial && TorneTraVideoAdManager.getManager("ShortTvVideoScene").adInstance!!.hasAd()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun launcherOpensTheScreenWithAdsListMusicFloatAndSession() {
        // Attaches a music float to the host and sets a media session, both of which opening the
        // screen should clear.
        MusicFloatManager.instance.attach(host)
        MediaSessionManager.mediaSession = MediaSession(app, "music")
        val controller = open(drama, 2, 1500, true)
        val activity = controller.get()
        assertEquals(drama, activity.subject)
        assertEquals(2, activity.episodeIndex)
        assertEquals(1500L, activity.positionMs)
        assertTrue(activity.historyFirst)
        assertSame(activity.listFragment, activity.supportFragmentManager.findFragmentByTag("ShortTvListFragment"))
        assertEquals("Lost Heir", text(activity, R.id.short_tv_title))
        // Episode text is 1-based, so index 2 shows EP 3.
        assertEquals("EP 3", text(activity, R.id.short_tv_episode))
        assertTrue(awaitAds())
        assertNull(MusicFloatManager.instance.floatView!!.parent)
        assertNull(MediaSessionManager.mediaSession)

        // The recreated activity restores its one list fragment rather than adding a second, and
        // listFragment points at the restored one.
        controller.recreate()
        assertEquals(1, listFragments(controller).size)
        assertSame(listFragments(controller)[0], controller.get().listFragment)
    }

    @Test
    fun startWithoutEpisodeCarriesNoPositionAndShowsTheFirst() {
        // Without an episode, the given position and historyFirst are dropped: episodeIndex is -1,
        // positionMs is 0, historyFirst is false, and EP 1 is shown.
        val activity = open(drama, null, 1500, true).get()
        assertEquals(-1, activity.episodeIndex)
        assertEquals(0L, activity.positionMs)
        assertFalse(activity.historyFirst)
        assertEquals("EP 1", text(activity, R.id.short_tv_episode))
    }

    @Test
    fun newIntentSelectsTheEpisodeOfTheSameSubjectOnly() {
        val controller = open(drama, 1)
        val fragment = controller.get().listFragment!!
        // An intent for the same subject keeps the list fragment and selects the episode; an
        // intent without an episode leaves the selection at 5.
        controller.newIntent(startIntent(drama, 5))
        assertEquals(5, fragment.selectedEpisode)
        assertEquals("EP 6", text(controller.get(), R.id.short_tv_episode))
        controller.newIntent(startIntent(drama, null))
        assertEquals(5, fragment.selectedEpisode)
        // Without a subject the plain "id" extra names it
        controller.newIntent(Intent(app, ShortTvListActivity::class.java).putExtra("id", "s1").putExtra("ep", 7))
        // s1 matches the subject already open, so episode 7 is selected on the same fragment.
        assertEquals(7, fragment.selectedEpisode)

        val other = Subject("s2", "Other")
        // Another subject replaces the list with a new fragment, which becomes the only list
        // fragment. The title and episode text update, and the old fragment's player is released.
        controller.newIntent(startIntent(other, 2))
        val otherList = controller.get().listFragment!!
        assertEquals(other, controller.get().subject)
        assertEquals(listOf(otherList), listFragments(controller))
        assertEquals("Other", text(controller.get(), R.id.short_tv_title))
        assertEquals("EP 3", text(controller.get(), R.id.short_tv_episode))
        assertNull(fragment.player)
        // The subject now open is the other one
        controller.newIntent(startIntent(other, 3))
        assertEquals(3, otherList.selectedEpisode)
    }

    @Test
    fun playerIsReleasedOnLeavingForGoodOrStopPlaybackOnly() {
        val controller = open(drama, 0)
        val fragment = controller.get().listFragment!!
        var released = 0
        fragment.player!!.setPlayerListener(object : PlayerListener {
            override fun onPlayerRelease(mediaSource: MediaSource?) { released++ }
        })
        // Pausing alone keeps the player, while finishing and then pausing releases it exactly
        // once, as the listener counts.
        controller.pause()
        assertNotNull(fragment.player)
        controller.resume()
        controller.get().finish()
        controller.pause()
        assertNull(fragment.player)
        assertEquals(1, released)

        val second = open(drama, 0).get()
        // stopPlayback releases the player of an open screen.
        second.stopPlayback()
        assertNull(second.listFragment!!.player)
        // Before the list is shown there is nothing to release
        Robolectric.buildActivity(ShortTvListActivity::class.java).get().stopPlayback()
    }
}
