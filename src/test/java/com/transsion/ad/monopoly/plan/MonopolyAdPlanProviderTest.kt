/*
 * Checks how MonopolyAdPlanProvider picks a plan for a scene and context from the ad_plans.json in
 * the app's files directory. It also checks how media is read from a plan's first material, and
 * how shows, clicks, durations and custom events become lines logged under the AdReporter tag. The
 * reporting test fetches its plan through getAdPlan, so the log lines carry that plan's id, first
 * material and ext.
 */
package com.transsion.ad.monopoly.plan

import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The monopoly plan provider over the plans on the device and the reporter. */
@RunWith(RobolectricTestRunner::class)
class MonopolyAdPlanProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storePlans() {
        // Clearing the log keeps reports() to this test's own lines, and rewriting the plans file
        // gives every test the same four plans for scene S.
        ShadowLog.clear()
        File(app.filesDir, "ad_plans.json").writeText(
            """[{"id": "p0", "sceneId": "S", "showLevel": "AdShowFinal"},
            {"id": "p1", "sceneId": "S", "ctx": {"tab": "tv"}, "ext": "e1", "extImage": {"url": "https://x/ext.png"},
             "adMaterialList": [{"id": "m1", "type": "VideoAdMaterial", "image": {"path": "", "url": "https://x/i.png"},
               "video": {"path": "/sdcard/v.mp4", "url": "https://x/v.mp4"}}, {"id": "m2", "type": "TextAdMaterial"}]},
            {"id": "p2", "sceneId": "S", "adMaterialList": [{"type": "TextAdMaterial", "image": {"path": "/sdcard/i.png"}}]},
            {"id": "p3", "sceneId": "S"}]"""
        )
    }

    private fun reports() = ShadowLog.getLogsForTag("AdReporter").map { it.msg }

    @Test
    fun picksScenePlanAndReadsItsFirstMaterial() {
        // With tab=tv the provider returns p1, whose ctx matches. getImageUrl gives the image URL
        // because that image's path is blank, while getVideoUrl gives the video's local path over
        // its URL.
        val plan = runBlocking { MonopolyAdPlanProvider.getAdPlan("S", mapOf("tab" to "tv")) }!!
        assertEquals("p1", plan.id)
        assertEquals("m1", MonopolyAdPlanProvider.getFirstMaterial(plan)!!.id)
        assertEquals("https://x/i.png", MonopolyAdPlanProvider.getImageUrl(plan))
        assertEquals("/sdcard/v.mp4", MonopolyAdPlanProvider.getVideoUrl(plan))
        assertEquals("https://x/ext.png", MonopolyAdPlanProvider.getExtImage(plan)!!.url)
        assertTrue(MonopolyAdPlanProvider.isVideoMaterial(plan))

        // With an empty context it returns p2, passing over p0, p3 and the context-bound p1; p2's
        // image yields its local path and it is not a video.
        val other = runBlocking { MonopolyAdPlanProvider.getAdPlan("S", emptyMap()) }!!
        assertEquals("p2", other.id)
        assertEquals("/sdcard/i.png", MonopolyAdPlanProvider.getImageUrl(other))
        assertFalse(MonopolyAdPlanProvider.isVideoMaterial(other))
        // Dropping the material list makes getFirstMaterial null and isVideoMaterial false instead
        // of throwing.
        val bare = runBlocking { MonopolyAdPlanProvider.getAdPlan("S", emptyMap()) }!!.copy(adMaterialList = null)
        assertNull(MonopolyAdPlanProvider.getFirstMaterial(bare))
        assertFalse(MonopolyAdPlanProvider.isVideoMaterial(bare))
        // A scene with no plans gives null.
        assertNull(runBlocking { MonopolyAdPlanProvider.getAdPlan("none", emptyMap()) })
    }

    @Test
    fun reportsGoThroughTheOneReporterAndClicksCount() {
        val plan = runBlocking { MonopolyAdPlanProvider.getAdPlan("S", mapOf("tab" to "tv")) }!!
        // There are five calls but only four lines, because reportShow with a null plan logs
        // nothing. The duration line leaves out adType, extra and ext, and the custom line carries
        // no plan fields at all.
        MonopolyAdPlanProvider.reportShow("S", 1, plan, "t1")
        MonopolyAdPlanProvider.reportClick("S", 1, plan, "t1")
        MonopolyAdPlanProvider.reportDuration("S", 1, 1500L, plan, "t1")
        MonopolyAdPlanProvider.reportCustom("S", "x", "t1")
        MonopolyAdPlanProvider.reportShow("S", 1, null, "t1")
        assertEquals(
            listOf(
                "ad_show triggerId=t1 sceneId=S planId=p1 adType=102 materialId=m1 adSource=1 showLevel=true extra={} ext=e1",
                "ad_click triggerId=t1 sceneId=S planId=p1 adType=102 materialId=m1 adSource=1 showLevel=true extra={} ext=e1",
                "ad_duration triggerId=t1 sceneId=S planId=p1 duration=1500 materialId=m1 adSource=1 showLevel=true",
                "ad_custom triggerId=t1 sceneId=S adSource=1 adType=105 ext=x",
            ),
            reports()
        )
        // After one show and one click of p1, its showed-times count is 1.
        assertEquals(1, NonAdShowedTimesManager.getShowedTimes("p1"))
        val noMaterial = runBlocking { MonopolyAdPlanProvider.getAdPlan("S", emptyMap()) }!!.copy(adMaterialList = null)
        // A plan without materials is still reported, with materialId=null.
        MonopolyAdPlanProvider.reportShow("S", 2, noMaterial, "t2")
        assertTrue(reports().last().contains("materialId=null"))
    }
}
