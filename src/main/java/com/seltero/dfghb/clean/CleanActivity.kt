/*
 * Shows storage use and cleaning history, and lets the user set an auto-clean time. refreshStats
 * reads three sizes from StorageStats and scales each against the largest to fill three progress
 * bars. It also shows today's cleaned total, and loadChartData plots the last five days. Every
 * view lookup goes through findViewCached, which keeps found views in a map by id. The settings
 * button goes through AutoCleanHelper.runIfNotOpen to open the AuthRepository dialog. The chosen
 * time then goes through runIfOpen into Action, which saves it and may post an AutoCleanEvent.
 */
package com.seltero.dfghb.clean

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.autoclean.helper.AutoCleanHelper
import app.chart.data.model.ChartItem
import app.common.util.AutoCleanBinder
import app.common.util.ClickHelper
import app.common.util.DateUtils
import app.common.util.FileSizeFormat
import common.util.tool.SpUtils
import app.common.util.StorageStats
import app.junk.dialog.AuthRepository
import com.chart.widget.line.LineChartView
import com.lorvono.main.base.BaseActivity
import com.common.bean.AutoCleanEvent
import com.mh.clear.stubble.R
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * 空间清理
 */
class CleanActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_clean
    }

    private fun showAutoCleanDialog() {
        val autoCleanDialog = AuthRepository(this)
        autoCleanDialog.setListener(object : AuthRepository.Listener {
            override fun onResult(timeMills: Long) {
                // The chosen time is wrapped in Action, so AutoCleanHelper decides whether saving
                // and posting happen at all.
                AutoCleanHelper.runIfOpen(this@CleanActivity, Action(timeMills))
            }
        })
        autoCleanDialog.show()
    }

    override fun initView(savedInstanceState: Bundle?) {
        AutoCleanBinder.bind(this, findViewCached<RelativeLayout>(R.id.rl_waste))
        AutoCleanHelper.show(
            this,
            findViewCached<FrameLayout>(R.id.fy_auto_clean),
            1
        )
        initButtons()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reaching this running activity reloads all figures, so the bars, texts and
        // chart show the latest totals.
        refreshStats()
    }

    fun initButtons() {
        ClickHelper.bind(findViewCached<ImageView>(R.id.im_finish), object : ClickHelper.Listener {
            override fun onConfirm() {
                onBackPressed()
            }
        })
        val settingBtn = findViewCached<AppCompatImageView>(R.id.im_setting)
        ClickHelper.bind(settingBtn, SettingListener(this))
    }

    override fun refreshStats() {
        // The largest of the three sizes is the 100% mark. For example, sizes 50, 200 and 100 give
        // progress 25, 100 and 50. If all three are 0, each division is NaN, and NaN.toInt()
        // yields 0.
        val maxStorSize = maxOf3(
            StorageStats.sizeAt(0),
            StorageStats.sizeAt(1),
            StorageStats.sizeAt(2)
        )
        findViewCached<ProgressBar>(R.id.pb_system).progress =
            ((StorageStats.sizeAt(0) / maxStorSize) * 100).toInt()
        findViewCached<ProgressBar>(R.id.pb_install_package).progress =
            ((StorageStats.sizeAt(1) / maxStorSize) * 100).toInt()
        findViewCached<ProgressBar>(R.id.pb_memory).progress =
            ((StorageStats.sizeAt(2) / maxStorSize) * 100).toInt()

        loadChartData()

        // The number and its unit are split into two views from the same index 0 cleaned value.
        findViewCached<AppCompatTextView>(R.id.number).text =
            FileSizeFormat.formatNumber(StorageStats.cleanedAt(0).toLong())
        findViewCached<AppCompatTextView>(R.id.tv_unit).text =
            FileSizeFormat.formatUnit(StorageStats.cleanedAt(0).toLong())
        // Index 0 of cleanedAt is paired with getBeforeDayMd(0) here. This is the same pairing the
        // chart uses for its last point.
        findViewCached<AppCompatTextView>(R.id.tv_clean_number).text =
            "${DateUtils.getBeforeDayMd(0, "MM月dd日")}累计释放：${
                FileSizeFormat.format(
                    StorageStats.cleanedAt(
                        0
                    ).toLong()
                )
            }"
        findViewCached<AppCompatTextView>(R.id.system_number).text =
            FileSizeFormat.format(StorageStats.sizeAt(0).toLong())
        findViewCached<AppCompatTextView>(R.id.install_package_number).text =
            FileSizeFormat.format(StorageStats.sizeAt(1).toLong())
        findViewCached<AppCompatTextView>(R.id.memory_number).text =
            FileSizeFormat.format(StorageStats.sizeAt(2).toLong())
    }

    fun loadChartData() {
        // Points are added from index 4 down to 0, so the chart reads left to right from the
        // oldest day to the newest. Each item pairs the date label, the raw value as a BigDecimal
        // for plotting, and its formatted text.
        val dataList = ArrayList<ChartItem>()


        dataList.add(
            ChartItem(
                DateUtils.getBeforeDayMd(4, "MM-dd"),
                BigDecimal(StorageStats.cleanedAt(4)),
                FileSizeFormat.format(StorageStats.cleanedAt(4).toLong())
            )
        )
        dataList.add(
            ChartItem(
                DateUtils.getBeforeDayMd(3, "MM-dd"),
                BigDecimal(StorageStats.cleanedAt(3)),
                FileSizeFormat.format(StorageStats.cleanedAt(3).toLong())
            )
        )
        dataList.add(
            ChartItem(
                DateUtils.getBeforeDayMd(2, "MM-dd"),
                BigDecimal(StorageStats.cleanedAt(2)),
                FileSizeFormat.format(StorageStats.cleanedAt(2).toLong())
            )
        )
        dataList.add(
            ChartItem(
                DateUtils.getBeforeDayMd(1, "MM-dd"),
                BigDecimal(StorageStats.cleanedAt(1)),
                FileSizeFormat.format(StorageStats.cleanedAt(1).toLong())
            )
        )
        dataList.add(
            ChartItem(
                DateUtils.getBeforeDayMd(0, "MM-dd"),
                BigDecimal(StorageStats.cleanedAt(0)),
                FileSizeFormat.format(StorageStats.cleanedAt(0).toLong())
            )
        )

        findViewCached<LineChartView>(R.id.lineChartView).setMData(dataList)
    }

    // Stores the picked auto-clean time and, when auto-clean is on, posts it as an event.
    private inner class Action(private val timeMills: Long) : () -> Unit {
        override fun invoke() {
            // The time is saved before the switch is checked, so it is kept even when auto-clean
            // is off.
            SpUtils.put("autoCleanTime", timeMills)
            if (SpUtils.getBoolean("autoCleanIsOpen")) {
                EventBus.getDefault().post(AutoCleanEvent(timeMills))
            }
        }

    }

    /**
     * The activity is passed in explicitly because this nested class has no outer instance.
     */
    private class SettingListener(private val activity: CleanActivity) : ClickHelper.Listener {
        override fun onConfirm() {
            // The dialog opens only through AutoCleanHelper.runIfNotOpen, which receives the inner
            // Action below.
            AutoCleanHelper.runIfNotOpen(activity, Action())
        }

        private inner class Action : () -> Unit {
            override fun invoke() {
                activity.showAutoCleanDialog()
            }

        }
    }

    /**
     * The map is created on the first findViewCached call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The first argument wins ties. Any comparison with NaN is false, so a NaN in b or c is never
     * picked.
     */
    fun maxOf3(a: Double, b: Double, c: Double): Double {
        var result = a
        if (b > result) {
            result = b
        }
        if (c > result) {
            result = c
        }
        return result
    }

    /**
     * The first call for an id uses findViewById and stores the result, and later calls return the
     * stored view. The caller picks T, and the cast to it is unchecked.
     */
    fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view as T
    }
}
