/*
 * Reveals a list of waste items one at a time, then moves to the result screen. initViews marks
 * the first run in preferences, loads the items and starts a CountDownTimer. Each tick appends the
 * next item to the adapter, updates the counter and scrolls. Finishing opens ResultActivity with
 * the incoming flag and closes this screen, and onDestroy cancels the timer.
 */
package com.seltero.dfghb.clean

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvono.main.base.BaseActivity
import com.listing.adapter.GuideAdapter
import com.mh.clear.stubble.R
import com.model.bean.WasteItem
import com.widget.view.NumberAnimTextView
import core.junk.helper.JunkHelper
import core.utils.common.BarUtils
import common.util.tool.SpUtils
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {
    private var fromGuidePage = false

    /**
     * Index of the next item to reveal, which also equals the number already shown that the
     * counter displays.
     */
    private var currentIndex = 0
    private var adapter = GuideAdapter(this)
    private var items: List<WasteItem> = mutableListOf()
    private var countDownTimer: CountDownTimer? = null
    private val handler = Handler()
    private var intervalMillis: Long = 1500L

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initViews() {
        SpUtils.put(
            "isFirst", true
        )
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        BarUtils.fitStatusBar(this, findViewCached(R.id.rl_waste) as RelativeLayout)

        val recyclerView = findViewCached(R.id.rc_list) as RecyclerView
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        (findViewCached(R.id.rc_list) as RecyclerView).adapter = adapter
        (findViewCached(R.id.rc_list) as RecyclerView).itemAnimator = null
        // Requests 20 items, so with intervalMillis at 1500 the timer runs 20 × 1500 = 30000 ms.
        items = JunkHelper.getWasteItems(this, 20)
        startCountDown()
    }

    override fun setupListeners(savedInstanceState: Bundle?) {
        (findViewCached(R.id.im_back) as ImageView).setOnClickListener {
            finish()
        }
    }

    // 每隔intervalMillis逐项展示列表，全部展示完后跳转到结果页
    private fun startCountDown() {
        // The total time is one interval per item. If items is empty the duration is zero, so the
        // timer finishes at once and goes straight to the result screen.
        countDownTimer = object : CountDownTimer(items.size * intervalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                val i = items[currentIndex]
                adapter.addItem(currentIndex, i)
                currentIndex++
                (findViewCached(R.id.natv_phone_cool) as NumberAnimTextView).text =
                    "$currentIndex" + "个"
                (findViewCached(R.id.rc_list) as RecyclerView).smoothScrollToPosition(currentIndex)
            }

            override fun onFinish() {
                JunkHelper.runWithActivity(this@GuideActivity) {
                    startActivity<ResultActivity>("ifFromGuidePage" to fromGuidePage)
                    finish()
                }

            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops ticks and onFinish from touching views or starting ResultActivity after
        // this screen is gone.
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // 缓存已查找过的视图，避免重复调用findViewById
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        // A null result is stored but still fails this check, so an id missing from the layout is
        // searched again on every call.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
