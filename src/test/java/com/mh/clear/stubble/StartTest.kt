package com.mh.clear.stubble

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.lorvono.main.HomeActivity
import com.mh.clear.stubble.ui.splash.SplashActivityZs
import common.util.tool.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun agreeingToPrivacyOpensHomeAfterTwoSeconds() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mh.clear.stubble")
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(launcher, 0)
        assertEquals(SplashActivityZs::class.java.name, info!!.activityInfo.name)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, SpUtils.getBoolean("privacy_accepted"))
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
