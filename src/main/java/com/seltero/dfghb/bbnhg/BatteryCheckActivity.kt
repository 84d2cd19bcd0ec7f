/*
 * Shows a battery check screen that hands off to BatteryResultActivity with from_statu set to 1.
 * initView compares now with the start_detection_time kept in Prefs and either jumps straight to
 * the result, or formats DeviceMonitor's hours, stores a new start time and starts the
 * three-second timer.
 */
package com.seltero.dfghb.bbnhg

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.RelativeLayout
import android.widget.TextView
import com.mh.clear.stubble.R
import com.seltero.dfghb.clean.BatteryResultActivity
import com.lorvono.main.base.BaseActivity
import core.common.util.Prefs
import core.common.util.TopBarHelper
import core.device.util.DeviceMonitor
import core.theme.util.Navigator
import java.util.Date

class BatteryCheckActivity : BaseActivity()
{
    override fun getLayoutId(): Int
    {
        return R.layout.activity_battery_check
    }

    override fun loadBanner()
    {
    }

    override fun initView(savedInstanceState: Bundle?)
    {
        Prefs.put("isFirst", true)
        // 15 * 60 * 1000 is 900,000 ms, so a check started less than 15 minutes ago is not shown
        // again.
        if (Date().time - Prefs.getLong("start_detection_time") < 15 * 60 * 1000)
        {
            startActivity(Intent(this, BatteryResultActivity::class.java).putExtra("from_statu", 1))
            finish()
        } else
        {
            val top: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_battery)
            TopBarHelper.init(this, top)
            if (DeviceMonitor.getInstance().hours > 0)
            {
                // The fractional hours are split into whole hours and minutes: 2.5 gives 2 and
                // (0.5 * 60) = 30, shown as "2h30m".
                val hours = DeviceMonitor.getInstance().hours.toInt()
                val minutes = ((DeviceMonitor.getInstance().hours - hours) * 60).toInt()
                val timeText = SpannableString(Math.abs(hours).toString() + "h" + Math.abs(minutes) + "m")
                // Only the unit letters h and m get 16 dp; indexOf finds them because the digits
                // contain neither letter.
                timeText.setSpan(AbsoluteSizeSpan(16, true), timeText.indexOf("h"), timeText.indexOf("h") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeText.setSpan(AbsoluteSizeSpan(16, true), timeText.indexOf("m"), timeText.indexOf("m") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_available_time).setText(timeText);
            }
            // The new start time is written only on this path, so the 15-minute skip counts from
            // the last check that ran the timer.
            Prefs.put("start_detection_time", Date().time)
            timer.start()
        }
    }

    // after three seconds, moves on to the result screen
    val timer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long)
        {
        }

        override fun onFinish()
        {
            // If the activity was closed during the three seconds, it does not navigate.
            if (this@BatteryCheckActivity.isFinishing)
            {
                return
            }
            Navigator.openNext(this@BatteryCheckActivity) {
                startActivity(
                    Intent(
                        this@BatteryCheckActivity,
                        BatteryResultActivity::class.java
                    ).putExtra("from_statu", 1)
                )
                finish()
            }
        }
    }

    /**
     * With no super call, back presses are ignored on this screen.
     */
    override fun onBackPressed()
    {
    }
}
