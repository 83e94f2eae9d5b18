/*
 * Checks NewUserManager's new-user window. The app's start stores a first-use time in AdMmkv under
 * the key below, and isNewUserMask compares that time's age with newUserMaskTime days from
 * ad_scene_config.json, or with a default when the file gives none.
 */
package com.transsion.ad.strategy

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The new-user window, started with the app. */
@RunWith(RobolectricTestRunner::class)
class NewUserManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val key = "mmkv_key_new_user_first_use_time_stamp"
    private val day = 24 * 60 * 60 * 1000L

    /** The first-use time that the app's start stored, once it is there. */
    private fun storedFirstUse(): Long {
        // The app's start writes the time off the test thread, so this polls every 20 ms for up to
        // 10 seconds and returns -1 if the time never arrives.
        val deadline = System.currentTimeMillis() + 10_000
        while (AdMmkv.INSTANCE.mmkv.getLong(key, -1) < 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return AdMmkv.INSTANCE.mmkv.getLong(key, -1)
    }

    @Test
    fun firstStartStoresFirstUseOnceAndOpensTheWindow() {
        val first = storedFirstUse()
        assertTrue(first > 0)
        assertTrue(NewUserManager.isNewUserMask())
        // A second initFirstOpen keeps the stored time rather than overwriting it.
        runBlocking { NewUserManager.initFirstOpen() }
        assertEquals(first, AdMmkv.INSTANCE.mmkv.getLong(key, -1))
    }

    @Test
    fun windowFollowsConfiguredDaysAndNeedsAStoredTime() {
        // Waiting first keeps the start's own write from landing over the times set below.
        storedFirstUse()
        AdMmkv.INSTANCE.mmkv.putLong(key, System.currentTimeMillis() - 6 * day)
        // A time six days old is outside the default window but inside a configured 7 days, and
        // the next call already follows the rewritten file; four days old falls inside the
        // default.
        assertFalse(NewUserManager.isNewUserMask())
        File(app.filesDir, "ad_scene_config.json").writeText("""{"GlobConfigScene": {"newUserMaskTime": 7}}""")
        assertTrue(NewUserManager.isNewUserMask())
        File(app.filesDir, "ad_scene_config.json").writeText("""{"GlobConfigScene": {}}""")
        AdMmkv.INSTANCE.mmkv.putLong(key, System.currentTimeMillis() - 4 * day)
        assertTrue(NewUserManager.isNewUserMask())
        // With no stored time (-1) the user is not new.
        AdMmkv.INSTANCE.mmkv.putLong(key, -1)
        assertFalse(NewUserManager.isNewUserMask())
    }
}
