/*
 * Exercises the home screen under Robolectric: tab switching and restoration, the login state on
 * the mine tab, and back-to-exit. It also covers the once-a-day junk dialog with its
 * storage-access path, the guide-to-result clean, and the timed auto clean driven by
 * AutoCleanEvent. Storage access is set through AppOpsManager, and EventBus posts drive the login
 * and auto-clean changes.
 */
package com.mh.clear.stubble

import android.app.AppOpsManager
import android.graphics.Color
import android.os.Environment
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.common.util.StorageStats
import com.common.bean.AutoCleanEvent
import com.data.model.MessageEvent
import com.lorvono.main.HomeActivity
import com.lorvono.main.mine.MineFragment
import com.lorvono.main.tools.ToolsFragment
import com.seltero.dfghb.clean.*
import com.seltero.dfghb.login.LoginActivity
import com.seltero.dfghb.report.ReportFragment
import common.util.tool.SpUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.TimerTask
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Adds an external dir and sets the all-files-access app op, so that
     * Environment.isExternalStorageManager reports the given state.
     */
    private fun access(on: Boolean) {
        ShadowEnvironment.addExternalDir("sd")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
        assertEquals(on, Environment.isExternalStorageManager())
    }
    /**
     * The class name of the next activity started on the application, or null when none was
     * started.
     */
    private fun next() = shadowOf(app).nextStartedActivity?.component?.className
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun tabsShowOneScreenEach() {
        val a = home()
        val n = listOf("one", "two", "three", "four")
        val icon = listOf("home", "report", "tools", "mine")
        val screens = listOf(HomeFragment::class.java, ReportFragment::class.java, ToolsFragment::class.java, MineFragment::class.java)
        fun id(s: String, t: String = "id") = a.resources.getIdentifier(s, t, a.packageName)
        fun v(p: String, j: Int) = a.findViewById<View>(id(p + n[j]))
        // Only tab i's fragment is visible in the container, and each tab's selected flag, text
        // colour and icon match. The background view shows only on the third tab.
        fun check(i: Int) {
            assertEquals(listOf(screens[i]), a.supportFragmentManager.fragments.filter { it.id == R.id.container && !it.isHidden }.map { it.javaClass })
            for (j in 0..3) {
                val s = if (j == i) "selected" else "normal"
                assertEquals(j == i, v("ll_", j).isSelected)
                assertEquals(a.getColor(id("tab_text_$s", "color")), (v("tv_", j) as TextView).currentTextColor)
                assertEquals(id("ic_tab_${icon[j]}_$s", "mipmap"), shadowOf((v("iv_", j) as ImageView).drawable).createdFromResId)
            }
            assertEquals(if (i == 2) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.view_main_bg).visibility)
        }
        check(0)
        // Includes clicks on an already selected tab, which must leave that tab shown.
        for (i in listOf(1, 2, 2, 3, 3, 0)) { v("ll_", i).performClick(); idle(0); check(i) }
    }

    @Test
    fun recreateReusesTabsAndDestroyStopsTimer() {
        val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
        c.get().findViewById<View>(R.id.ll_two).performClick(); idle(0)
        // A far-future time creates the auto-clean timer without letting it fire.
        EventBus.getDefault().post(AutoCleanEvent(Long.MAX_VALUE))
        val t = c.get().autoCleanTimer!!
        c.recreate()
        // Scheduling on the old timer throws, so recreate cancelled it. The new activity reuses
        // the restored fragments and keeps the report tab shown.
        assertThrows(IllegalStateException::class.java) { t.schedule(object : TimerTask() { override fun run() {} }, 0) }
        fun f() = c.get().supportFragmentManager.fragments.filter { it.id == R.id.container }
        assertEquals(listOf(HomeFragment::class.java, ReportFragment::class.java), f().map { it.javaClass })
        assertEquals(listOf(false, true), f().map { it.isHidden })
        c.get().findViewById<View>(R.id.ll_two).performClick(); idle(0)
        assertEquals(listOf(true, false), f().map { it.isHidden })
    }

    @Test
    fun mineTabShowsLoginState() {
        val a = home()
        a.findViewById<View>(R.id.ll_four).performClick(); idle(0)
        val login = a.findViewById<View>(R.id.tv_login)
        assertEquals("未登录", a.findViewById<TextView>(R.id.tv_phone).text.toString())
        login.performClick()
        assertEquals(LoginActivity::class.java.name, next())
        // Writing the login flags and posting isLogin refreshes the mine tab, so the phone shows
        // and the login button hides.
        SpUtils.put("is_login", true); SpUtils.put("login_phone", "13812345678")
        EventBus.getDefault().post(MessageEvent("isLogin"))
        assertEquals("13812345678", a.findViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals(View.GONE, login.visibility)
    }

    @Test
    fun backTwiceExits() {
        val a = home()
        // The first back press only shows a toast; a second one right after finishes the screen.
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun junkDialogOnceADay() {
        home()
        val d = dialog()
        val t = d.findViewById<TextView>(R.id.tv_title).text as Spanned
        val c = t.getSpans(0, t.length, ForegroundColorSpan::class.java).single()
        // The title is one string with a single colour span over characters 6 to 12, in #FF7733.
        assertEquals(listOf("检测到手机内垃圾缓存较多，严重影响手机卡顿", 6, 12, Color.parseColor("#FF7733")),
            listOf(t.toString(), t.getSpanStart(c), t.getSpanEnd(c), c.foregroundColor))
        d.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(d.isShowing)
        // A second home screen on the same day shows no new dialog. Back-dating the mark by 25
        // hours makes the next one show a fresh dialog.
        home()
        assertEquals(d, dialog())
        SpUtils.put("home_dialog", System.currentTimeMillis() - 25 * 3600_000)
        home()
        assertTrue(dialog().isShowing && d != dialog())
    }

    @Test
    fun junkDialogSubmitAsksAccessOpensGuide() {
        // Resets the once-a-day mark, opens home and presses the dialog's submit button.
        fun submit() = SpUtils.put("home_dialog", 0L).let { home() }.also { dialog().findViewById<View>(R.id.tv_submit_te).performClick(); idle(0) }
        // Submitting without access asks for all-files access, and the result comes back as code
        // 0.
        fun back(a: HomeActivity) = shadowOf(a).run {
            val r = nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, r.intent.action)
            receiveResult(r.intent, 0, null)
        }
        // Access still refused on return shows the permission tip. Access granted with no junk
        // shows a toast and starts nothing. With a junk file present, submit goes straight to the
        // guide.
        access(false)
        back(submit())
        assertEquals("无法使用存储权限", dialog().findViewById<TextView>(R.id.permission_tip_wm_title).text)
        val a = submit()
        access(true)
        back(a)
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        assertNull(next())
        file("a/b.log", 10)
        submit()
        assertEquals(GuideActivity::class.java.name, next())
    }

    @Test
    fun guideThenResultFreesJunk() {
        val f = listOf(file("x.log", 1024), file("d/y.tmp", 2048))
        // Created only, not resumed. By 1499 ms one file is listed, at 1500 ms both are, and at
        // 3000 ms the result screen starts.
        val g = Robolectric.buildActivity(GuideActivity::class.java).create().get()
        fun shown() = g.findViewById<RecyclerView>(R.id.rc_list).adapter!!.itemCount to g.findViewById<TextView>(R.id.natv_phone_cool).text.toString()
        idle(1499)
        assertEquals(1 to "1个", shown())
        idle(1)
        assertEquals(2 to "2个", shown())
        idle(1499)
        assertNull(next())
        idle(1)
        val i = shadowOf(g).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, i.component!!.className)
        assertTrue(g.isFinishing)
        // The result screen deletes both files, shows their 3072 bytes as 3KB, and records them as
        // cleaned at index 0.
        val r = Robolectric.buildActivity(ResultActivity::class.java, i).setup().get()
        assertTrue(f.none { it.exists() })
        assertEquals("清理完成，已释放3KB", r.findViewById<TextView>(R.id.tv_result).text.toString())
        assertEquals(3072.0, StorageStats.cleanedAt(0), 0.0)
    }

    @Test
    fun autoCleanOnlyWhenOn() {
        access(true)
        // Besides the 100-byte log there is a cache file and an apk. After the clean, only 100
        // bytes are recorded, in the second slot.
        val junk = file("t.log", 100)
        file("cache/c", 10); file("a.apk", 1000)
        val a = home()
        fun post(on: Boolean) {
            SpUtils.put("autoCleanIsOpen", on)
            // A time just past fires the auto clean at once; whether it cleans depends on the
            // stored switch.
            EventBus.getDefault().post(AutoCleanEvent(System.currentTimeMillis() - 1))
        }
        var ran = false
        post(false)
        // The timer runs tasks one at a time, so once this later task has run the switched-off
        // clean is done. Yet the file remains and nothing was started.
        a.autoCleanTimer!!.schedule(object : TimerTask() { override fun run() { ran = true } }, 100)
        idleUntil { ran }
        assertTrue(junk.exists())
        assertNull(next())
        post(true)
        // With the switch on, the timer clears itself, CleanActivity starts and the log file is
        // gone.
        idleUntil { a.autoCleanTimer == null }
        assertEquals(CleanActivity::class.java.name, next())
        assertFalse(junk.exists())
        assertEquals(listOf(0.0, 100.0, 0.0), (0..2).map { StorageStats.sizeAt(it) })
    }
}
