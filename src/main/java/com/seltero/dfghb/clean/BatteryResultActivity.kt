/*
 * Reads the charge level from BatteryManager and the hours estimate from CleanData, then shows
 * both.
 */
package com.seltero.dfghb.clean

import android.os.BatteryManager
import android.widget.TextView
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R
import support.data.common.CleanData

/** Battery level and the time left. */
class BatteryResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        val percent = (getSystemService(BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val hours = CleanData.getInstance().hours
        // Splits fractional hours into hours and minutes, truncating each: 2.75 shows 2h45m, 1.99
        // shows 1h59m.
        findViewById<TextView>(R.id.tv_result).text =
            "当前电量：$percent%\n预计可用：${hours.toInt()}h${((hours - hours.toInt()) * 60).toInt()}m"
    }
}
