/*
 * Starts the app from its launcher entry and checks the splash privacy flow. Accepting stores
 * privacy_accepted and opens HomeActivity two seconds later, declining finishes the splash and
 * opens nothing, and a stored acceptance skips the dialog. startFromLauncher() starts the server
 * and asserts that the launcher intent resolves to SplashActivityZs.
 */
package com.mh.clear.stubble

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.lorvono.main.HomeActivity
import com.mh.clear.stubble.ui.splash.SplashActivityZs
import common.util.tool.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    private fun startFromLauncher(): Activity {
        backend()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mh.clear.stubble")
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(launcher, 0)!!.activityInfo
        assertEquals(SplashActivityZs::class.java.name, info.name)
        return Robolectric.buildActivity(SplashActivityZs::class.java, launcher).setup().get()
    }

    private fun assertHomeOpensAfterTwoSeconds(splash: Activity) {
        val looper = shadowOf(Looper.getMainLooper())
        // The delay counts from when this helper is called, so at 1900 ms nothing may have
        // started; peek leaves the queue untouched.
        looper.idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        looper.idleFor(Duration.ofMillis(100))
        // The remaining 100 ms brings the total to 2000 ms, when HomeActivity must start and the
        // splash must finish.
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingToPrivacyOpensHomeAfterTwoSeconds() {
        val splash = startFromLauncher()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SpUtils.getBoolean("privacy_accepted"))
        assertHomeOpensAfterTwoSeconds(splash)
    }

    @Test
    fun disagreeingClosesTheSplashAndOpensNothing() {
        val splash = startFromLauncher()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Three seconds is past the two-second delay, so any late launch would show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        assertFalse(SpUtils.getBoolean("privacy_accepted"))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun consentGivenBeforeSkipsTheDialog() {
        SpUtils.put("privacy_accepted", true)
        val splash = startFromLauncher()
        // getLatestAlertDialog gives null when no AlertDialog was shown during the test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertHomeOpensAfterTwoSeconds(splash)
    }
}
