/*
 * Checks the clean screen under Robolectric. It covers the storage bars, the sizes and the
 * five-day chart drawn from StorageStats, the settings dialog that stores the auto-clean time and
 * switch, and the close button.
 */
package com.mh.clear.stubble

import android.view.View
import android.widget.*
import app.common.util.StorageStats
import app.junk.dialog.AuthRepository
import com.chart.widget.line.LineChartView
import com.lorvono.main.HomeActivity
import com.seltero.dfghb.clean.CleanActivity
import common.util.tool.SpUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.*
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CleanScreenTest : AppTest() {
    private fun clean() = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
    /**
     * Progress of the system, install-package and memory bars, in that order.
     */
    private fun CleanActivity.bars() = listOf(R.id.pb_system, R.id.pb_install_package, R.id.pb_memory).map { findViewById<ProgressBar>(it).progress }
    /**
     * The date d days ago in pattern p, the way the screen labels days.
     */
    private fun day(d: Long, p: String) = LocalDate.now().minusDays(d).format(DateTimeFormatter.ofPattern(p))

    @Test
    fun showsSizesAndFiveDayChart() {
        assertEquals(listOf(0, 0, 0), clean().bars())
        // Records 2 KB, 5 KB and 10 KB. The bars read 20, 50 and 100, in proportion to the 10 KB,
        // and the 17 KB total splits into a number and a unit.
        StorageStats.recordCleaned(2048, 5120, 10240)
        val a = clean()
        assertEquals(listOf(20, 50, 100), a.bars())
        assertEquals(listOf("2KB", "5KB", "10KB", "17", "KB", day(0, "MM月dd日") + "累计释放：17KB"),
            listOf(R.id.system_number, R.id.install_package_number, R.id.memory_number, R.id.number, R.id.tv_unit, R.id.tv_clean_number)
                .map { a.findViewById<TextView>(it).text.toString() })
        val c = a.findViewById<LineChartView>(R.id.lineChartView).items
        // The chart has one point per day, oldest first and ending today. Only today holds the 17
        // KB, that is 17408 bytes.
        assertEquals((4L downTo 0).map { day(it, "MM-dd") }, c.map { it.label })
        assertEquals(listOf("0B", "0B", "0B", "0B", "17KB"), c.map { it.text })
        assertEquals(17408, c[4].value.toInt())
    }

    @Test
    fun settingsStoreTimePostWhenOn() {
        val h = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val a = clean()
        // Opens the settings dialog, sets the switch and time, and confirms. It then checks that
        // the stored time is the next occurrence of that minute within a day and that the switch
        // is stored as set.
        fun pick(on: Boolean, t: LocalTime) {
            val now = System.currentTimeMillis()
            a.findViewById<View>(R.id.im_setting).performClick()
            val d = ShadowDialog.getLatestDialog() as AuthRepository
            d.findViewById<Switch>(R.id.sw_auto_clean).isChecked = on
            d.findViewById<TimePicker>(R.id.tp_time).apply { hour = t.hour; minute = t.minute }
            d.findViewById<View>(R.id.tv_confirm).performClick()
            ShadowLooper.idleMainLooper()
            val ms = SpUtils.getLong("autoCleanTime")
            assertTrue(ms > now && ms <= now + 86_400_000 && !d.isShowing)
            assertEquals(t.withSecond(0).withNano(0), Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalTime())
            assertEquals(on, SpUtils.getBoolean("autoCleanIsOpen"))
        }
        // A minute ago means tomorrow, and with the switch off home starts no timer. Two minutes
        // ahead with the switch on starts one, which is cancelled to end the test.
        pick(false, LocalTime.now().minusMinutes(1))
        assertNull(h.autoCleanTimer)
        pick(true, LocalTime.now().plusMinutes(2))
        h.autoCleanTimer!!.cancel()
    }

    @Test
    fun finishCloses() {
        val a = clean()
        a.findViewById<View>(R.id.im_finish).performClick()
        assertTrue(a.isFinishing)
    }
}
