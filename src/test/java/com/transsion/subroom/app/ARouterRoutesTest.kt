/*
 * Robolectric tests that ARouter resolves the app's route paths, deep links and service
 * interfaces. Navigation starts from a host AppCompatActivity. openStarted then builds the
 * ShortTvListActivity from the intent the host recorded, and the test reads that screen's fields
 * and texts.
 */
package com.transsion.subroom.app

import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.galviza.downloader.provider.IDownloadProvider
import com.transsion.moviedetailapi.bean.Subject
import com.transsion.postdetail.R
import com.transsion.postdetail.provider.DownloadProvider
import com.transsion.postdetail.shorttv.ShortTvListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's routes, as ARouter finds them after the app's start. */
@RunWith(RobolectricTestRunner::class)
class ARouterRoutesTest {
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Consumes the host's next started intent, so each call needs a navigation before it.
     */
    private fun openStarted(): ShortTvListActivity =
        Robolectric.buildActivity(ShortTvListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    @Test
    fun pathOpensTheShortTvScreenWithInjectedFields() {
        val subject = Subject("s-5", "Lost Heir")
        ARouter.getInstance().build("/shorts/detail").withSerializable("item_object", subject)
            .withInt("ep", 3).withLong("ms", 5000).navigation(host)
        val activity = openStarted()
        assertEquals(subject, activity.subject)
        assertEquals(3, activity.episodeIndex)
        assertEquals(5000L, activity.positionMs)
        assertEquals("Lost Heir", activity.findViewById<TextView>(R.id.short_tv_title).text.toString())
        // The screen shows the episode index plus one: ep 3 reads EP 4.
        assertEquals("EP 4", activity.findViewById<TextView>(R.id.short_tv_episode).text.toString())
    }

    @Test
    fun oneroomDeepLinkTakesItsTypeAsPathOthersStay() {
        // The type query value becomes the route path, and the id value reaches the screen's
        // subjectId.
        ARouter.getInstance().build(Uri.parse("oneroom://open?type=/shorts/detail&id=s-7")).navigation(host)
        assertEquals("s-7", openStarted().subjectId)

        val emptyType = Uri.parse("oneroom://open/shorts/detail?type=&id=s-7")
        // An empty type leaves the very same Uri in the postcard.
        assertSame(emptyType, ARouter.getInstance().build(emptyType).uri)
        val web = Uri.parse("https://example.org/shorts/detail?type=/web/replace_service")
        assertSame(web, ARouter.getInstance().build(web).uri)
        // Outside the oneroom scheme, type is ignored and the path comes from the URI itself.
        assertEquals("/shorts/detail", ARouter.getInstance().build(web).path)
    }

    @Test
    fun downloadProviderIsFoundByItsInterface() {
        assertTrue(ARouter.getInstance().navigation(IDownloadProvider::class.java) is DownloadProvider)
    }
}
