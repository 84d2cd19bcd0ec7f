/*
 * The timer starts in initViews and writes the seconds left to tv_result on each tick. onDestroy
 * cancels it, so a screen closed early stores nothing and returns no result.
 */
package com.seltero.dfghb.bbnhg

import android.os.CountDownTimer
import android.widget.TextView
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R
import core.common.util.Prefs

/** A three-second cooling countdown; then the cooling time is stored and 301 returned. */
class CoolDownActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    private val timer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up: 2400 ms left shows 3s, and 1000 shows 1s.
            findViewById<TextView>(R.id.tv_result).text = "正在降温… ${(millisUntilFinished + 999) / 1000}s"
        }

        override fun onFinish() {
            Prefs.put("start_cooling_time", System.currentTimeMillis())
            setResult(301)
            finish()
        }
    }

    override fun initViews() {
        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
}
