/*
 * Drives the battery-check and cooling screens under Robolectric with faked battery properties and
 * temperatures. It checks the time left shown, the delayed hand-off to the result screen, and the
 * cooling screen's style change after a cool-down round trip.
 */
package com.mh.clear.stubble

import android.os.BatteryManager
import android.os.BatteryManager.*
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvono.main.HomeActivity
import com.seltero.dfghb.bbnhg.*
import com.seltero.dfghb.clean.BatteryResultActivity
import common.util.tool.SpUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.data.common.CleanData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryCoolingTest : AppTest() {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private fun check() = buildActivity(BatteryCheckActivity::class.java).setup().get()

    @Test fun batteryCheckShowsTimeThenResult() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java)).run {
            // A charge of 2,500,000 over a draw of 1,000,000 gives 2.5 hours, which must show as
            // 2h30m. The current's sign is ignored.
            setLongProperty(BATTERY_PROPERTY_CHARGE_COUNTER, 2_500_000); setLongProperty(BATTERY_PROPERTY_CURRENT_NOW, -1_000_000)
            setIntProperty(BATTERY_PROPERTY_CAPACITY, 80)
        }
        val c = check()
        assertEquals("2h30m", c.findViewById<TextView>(R.id.tv_available_time).text.toString())
        // Pressing back at 2.9 s must neither start anything nor finish the screen. The result
        // screen starts only after 200 ms more.
        looper.idleFor(Duration.ofMillis(2900)); c.onBackPressed()
        assertNull(shadowOf(c).nextStartedActivity); assertFalse(c.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        val i = shadowOf(c).nextStartedActivity
        assertEquals(BatteryResultActivity::class.java.name, i.component!!.className)
        // The result screen gets from_statu set to 1, and the check screen finishes.
        assertTrue(c.isFinishing); assertEquals(1, i.getIntExtra("from_statu", 0))
        val r = buildActivity(BatteryResultActivity::class.java, i).setup().get().findViewById<TextView>(R.id.tv_result).text
        assertTrue("$r", "80%" in r && "2h30m" in r)
        // A second check screen opens the result screen and finishes right after setup, unlike the
        // first.
        val again = check()
        assertEquals(i.component, shadowOf(again).nextStartedActivity.component); assertTrue(again.isFinishing)
    }

    @Test fun coolingSwitchesStyleAfterCoolDown() {
        // Marking the home dialog as shown now keeps the daily junk dialog off the home screen.
        SpUtils.put("home_dialog", System.currentTimeMillis())
        val h = buildActivity(HomeActivity::class.java).setup().get()
        // Opens the third tab, whose cooling entry starts CoolingActivity.
        h.findViewById<View>(R.id.ll_three).performClick(); looper.idle()
        h.findViewById<TextView>(R.id.tv_cooling).performClick()
        // The cooling screen reads this shared temperature: 38.7 shows as 38, and the ring must
        // read 77.4.
        CleanData.getInstance().setTemp(38.7)
        val c = buildActivity(CoolingActivity::class.java, shadowOf(h).nextStartedActivity).setup().get()
        fun t(id: Int) = c.findViewById<TextView>(id)
        assertEquals(listOf("38", "当前手机温度38°，降温可缓解手机发热"), listOf(t(R.id.tv_temp_one).text, t(R.id.tv_tem_tip).text).map { "$it" })
        assertEquals(77.4f, c.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.01f)
        // Checks the temperature colour, the icon and the button background by their resource ids.
        fun style(color: Int, img: Int, bg: Int) {
            assertEquals(c.getColor(color), t(R.id.tv_temp_one).currentTextColor)
            assertEquals(listOf(img, bg), listOf(c.findViewById<ImageView>(R.id.iv_tem).drawable, t(R.id.tv_to_cooling).background).map { shadowOf(it).createdFromResId })
        }
        style(R.color.cool_wait, R.mipmap.ic_temp_wait, R.drawable.bg_cool_wait)
        t(R.id.tv_to_cooling).performClick()
        // The cool-down button starts CoolDownActivity for a result, with request code 300.
        val req = shadowOf(c).nextStartedActivityForResult
        assertEquals(CoolDownActivity::class.java.name, req.intent.component!!.className); assertEquals(300, req.requestCode)
        val d = buildActivity(CoolDownActivity::class.java, req.intent).setup().get()
        // Within 3 s the cool-down screen finishes by itself. Its result code is handed back to
        // the cooling screen, which must then show the done style.
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(d.isFinishing)
        shadowOf(c).receiveResult(req.intent, shadowOf(d).resultCode, null)
        style(R.color.cool_done, R.mipmap.ic_temp_done, R.drawable.bg_cool_done)
    }
}
