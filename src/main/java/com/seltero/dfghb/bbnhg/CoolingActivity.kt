/*
 * Shows the device temperature from DeviceMonitor and styles the screen by how long ago the
 * start_cooling_time kept in Prefs was recorded. initView wires the button that opens
 * CoolDownActivity with request code 300, and onActivityResult reapplies the styling only when
 * that screen returns 301. refreshTemperature runs in initView and in every onResume, so the
 * reading is redrawn each time the screen comes back to the front. The colors change only in
 * initView and on that result.
 */
package com.seltero.dfghb.bbnhg

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mh.clear.stubble.R
import com.lorvono.main.base.BaseActivity
import core.common.util.ClickBinder
import core.common.util.Prefs
import core.common.util.TopBarHelper
import core.device.util.DeviceMonitor
import core.theme.util.Navigator
import java.util.Date

class CoolingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cooling;
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Any other result, including a cancelled one, leaves the current
        // colors as they are.
        if (requestCode == 300 && resultCode == 301) {
            updateCoolingState();
        }
    }

    override fun loadBanner() {
        Navigator.showAd(this, findViewById<FrameLayout>(R.id.fy_cooling));
    }

    override fun onResume() {
        super.onResume()
        refreshTemperature()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val top: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_cool_top)
        TopBarHelper.setup(this, top)
        Prefs.put("isFirst1", true)
        Prefs.put("isFirst", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        this.refreshTemperature()
        ClickBinder.bind(findViewById<TextView>(R.id.tv_to_cooling), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                // Starting CoolDownActivity is passed to Navigator.open as a lambda, so it runs
                // only when Navigator calls it.
                Navigator.open(this@CoolingActivity) {
                    val intent: Intent = Intent(this@CoolingActivity, CoolDownActivity::class.java);
                    startActivityForResult(intent, 300);
                }
            }
        })
        updateCoolingState()
    }

    fun refreshTemperature() {
        val num = DeviceMonitor.getInstance().temperature
        // toInt truncates, so 42.9° is shown as 42.
        findViewById<TextView>(R.id.tv_temp_one).text = num.toInt().toString()
        // Progress is twice the raw temperature, so 42.5° gives 85f.
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(DeviceMonitor.getInstance().temperature.toFloat() * 2, true)
        // The tip sentence embeds the same truncated temperature.
        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度" + DeviceMonitor.getInstance().temperature.toInt() + "°，降温可缓解手机发热"
    }

    fun updateCoolingState() {
        // 30 * 60 * 1000 is 1,800,000 ms. At or after 30 minutes from the stored time, the wait
        // colors, icon and button background are applied.
        if (Date().time - Prefs.getLong("start_cooling_time") >= 30 * 60 * 1000) {
            findViewById<CircleProgressView>(R.id.circle_progress).setBackgroundCircleColor(
                resources.getColor(
                    R.color.cool_wait_circle
                )
            );
            findViewById<CircleProgressView>(R.id.circle_progress).setProgressColor(
                resources.getColor(
                    R.color.cool_wait
                )
            );
            findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_temp_wait);
            findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_wait));
            findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.cool_wait));
            findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.bg_cool_wait)
        } else {
            findViewById<CircleProgressView>(R.id.circle_progress).setBackgroundCircleColor(
                resources.getColor(
                    R.color.cool_done_circle
                )
            );
            findViewById<CircleProgressView>(R.id.circle_progress).setProgressColor(
                resources.getColor(
                    R.color.cool_done
                )
            );
            findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_temp_done);
            findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_done));
            findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.cool_done));
            findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.bg_cool_done)
        }
    }
}
