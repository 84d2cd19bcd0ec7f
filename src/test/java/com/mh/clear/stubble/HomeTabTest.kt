/*
 * Drives HomeActivity under Robolectric and checks what its home tab shows and where its buttons
 * lead. home() writes shared preferences, adds an external dir and grants all-files access, then
 * builds the activity. All six tests call it, after any StatFs figures or files the test wants in
 * place first. tap() clicks a view, drains the main looper and pops the next started intent, so
 * each tap consumes at most one launch. opened() reduces that intent to a class name, and shown()
 * builds the named screen and reads its tv_result text.
 */
package com.mh.clear.stubble

import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.BatteryManager.*
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvono.main.HomeActivity
import com.lorvono.ui.scan.ScanActivity
import com.seltero.dfghb.bbnhg.BatteryCheckActivity
import com.seltero.dfghb.clean.*
import com.seltero.dfghb.login.LoginActivity
import com.widget.progress.CircleProgress
import common.util.tool.SpUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import support.data.common.CleanData

@RunWith(RobolectricTestRunner::class)
class HomeTabTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by home(), so the view helpers below throw UninitializedPropertyAccessException if
     * a test calls them first.
     */
    private lateinit var a: HomeActivity
    private fun home() {
        // is_login starts true here, and cleanNowNeedsJunkAndLogin sets it back to false after the
        // activity exists.
        SpUtils.put("home_dialog", System.currentTimeMillis()); SpUtils.put("is_login", true)
        ShadowEnvironment.addExternalDir("sd"); shadowOf(app).grantPermissions(MANAGE_EXTERNAL_STORAGE)
        // Fails early if the shadow grant did not turn on external-storage-manager access, so the
        // storage and junk tests never fail for a permission reason.
        assertTrue(Environment.isExternalStorageManager())
        a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }
    private fun tv(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun tap(id: Int): Intent? {
        // Idling runs work the click posted to the main looper before the started intent is read.
        a.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which lets tests assert that a tap opened nothing.
        return shadowOf(a).nextStartedActivity
    }
    private fun opened(id: Int) = tap(id)?.component?.className
    /**
     * Builds the screen with the same intent so its extras reach it; component!! fails at once for
     * an intent without a component.
     */
    private fun shown(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get().findViewById<TextView>(R.id.tv_result).text.toString()

    @Test fun batteryBroadcastIsShown() {
        home()
        // Health codes are Android's BATTERY_HEALTH constants (2 good, 7 cold, 3 overheat), and
        // each must map to the label beside it.
        for ((h, label) in listOf(2 to "优秀", 7 to "良好", 3 to "较差")) {
            // Level 40 of scale 50 gives 40 × 100 / 50 = 80%, 4200 mV shows as 4.2V, and 367
            // tenths of a degree shows as 36.7°C.
            app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, 40).putExtra(EXTRA_SCALE, 50)
                .putExtra(EXTRA_HEALTH, h).putExtra(EXTRA_VOLTAGE, 4200).putExtra(EXTRA_TEMPERATURE, 367))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(label, tv(R.id.tv_dcjk))
        }
        assertEquals(listOf("80%", "4.2V", "36.7°C"), listOf(tv(R.id.tv_electricity), tv(R.id.tv_dcdy), tv(R.id.tv_dcwd)))
        assertEquals(80, a.findViewById<ProgressBar>(R.id.battery_progressbar).progress)
        // The receiver also stores the temperature in the CleanData singleton, and it must match
        // exactly.
        assertEquals(36.7, CleanData.getInstance().temperature, 0.0)
    }

    @Test fun storageComesFromDataPartition() {
        // ShadowStatFs uses 4096-byte blocks. The total is 15,625,000 × 4096 = 64,000,000,000
        // bytes ≈ 59.6 GiB, and the available space is 16,000,000,000 bytes, so 48,000,000,000
        // bytes ≈ 44.7 GiB are used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15_625_000, 3_906_250, 3_906_250)
        home()
        // A score of 75 is 48/64 used, and the size text reads used/total in 1024-based GB with
        // one decimal.
        assertEquals(listOf("75", "44.7GB/59.6GB"), listOf(tv(R.id.tv_opt_score), tv(R.id.tv_storage_size)))
        // The ring is expected to use whole GB, 44 × 100 / 59 ≈ 74.58 rather than 75, so a 0.01
        // tolerance is allowed.
        assertEquals(44 * 100f / 59, a.findViewById<CircleProgress>(R.id.cp_slim).progress, 0.01f)
    }

    @Test fun cleanNowNeedsJunkAndLogin() {
        home()
        for (id in listOf(R.id.tv_btn_ljql, R.id.iv_home_ljql)) {
            // With no junk, both clean buttons start nothing and show the nothing-to-clean toast.
            assertNull(tap(id)); assertEquals("暂无垃圾可清理", getTextOfLatestToast())
        }
        file("a/b.log", 10)
        for (id in listOf(R.id.tv_btn_ljql, R.id.iv_home_ljql)) assertEquals(ResultActivity::class.java.name, opened(id))
        // The login state is read at click time: the same button now opens LoginActivity.
        SpUtils.put("is_login", false)
        assertEquals(LoginActivity::class.java.name, opened(R.id.tv_btn_ljql))
    }

    @Test fun toolButtonsOpenTheirScreens() {
        // Each file falls in one result category: the cache folder file counts as cache junk (1024
        // B = 1KB), the .tmp as useless files (2048 B = 2KB), and the .apk as an install package
        // (1536 B = 1.5KB).
        file("x/cache/c", 1024); file("j.tmp", 2048); file("p.apk", 1536)
        home()
        assertEquals(CleanActivity::class.java.name, opened(R.id.iv_home_dsql))
        assertEquals(BatteryCheckActivity::class.java.name, opened(R.id.iv_home_hdyh))
        val pm = app.packageManager
        val virus = shown(tap(R.id.iv_home_bdcs)!!)
        // Passing the text as the message shows it on failure; the count must equal every
        // installed application, and the app's own label must appear.
        assertTrue(virus, virus.startsWith("已扫描 ${pm.getInstalledApplications(0).size} 个应用") && app.applicationInfo.loadLabel(pm) in virus)
        assertEquals("缓存垃圾：1KB\n无用文件：2KB\n安装包：1.5KB", shown(tap(R.id.iv_setting)!!))
    }

    @Test fun boostOnceInTenMinutes() {
        home()
        val i = tap(R.id.iv_home_kmjs)!!
        assertEquals(BoostActivity::class.java.name, i.component!!.className)
        // The boost screen must be built before speed_time is checked for a write within the last
        // minute.
        shown(i)
        assertTrue(System.currentTimeMillis() - SpUtils.getLong("speed_time") < 60_000)
        // A second tap inside the wait opens nothing and shows a come-back-later toast.
        assertNull(tap(R.id.iv_home_kmjs)); assertTrue(getTextOfLatestToast().endsWith("待会再来加速吧"))
        // Moving the last boost 11 minutes into the past lets the icon open BoostActivity again.
        SpUtils.put("speed_time", System.currentTimeMillis() - 11 * 60_000)
        assertEquals(BoostActivity::class.java.name, opened(R.id.iv_home_kmjs))
    }

    @Test fun icpLinkIsUnderlinedAndOpens() {
        home()
        assertTrue(a.findViewById<TextView>(R.id.tv_home_bah).paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        val i = tap(R.id.tv_home_bah)!!
        // The filing-number text starts an ACTION_VIEW intent for the public record-query page.
        assertEquals(listOf(Intent.ACTION_VIEW, "https://beian.miit.gov.cn/#/Integrated/recordQuery"), listOf(i.action, i.dataString))
    }
}
