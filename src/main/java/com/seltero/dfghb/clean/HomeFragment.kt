/*
 * Builds a home dashboard fragment that shows battery readings and storage use, and opens the
 * cleaning, scanning, boosting and battery screens. onInitView wires everything once for each
 * view: it observes BatteryViewModel's battery info, reads data-partition sizes through
 * getTotalStorage and getAvailableStorage, and attaches the click handlers. All view lookups go
 * through findCachedView, whose map is emptied in onDestroyView so that a recreated view hierarchy
 * is searched afresh. The cleaning buttons request storage permissions with request codes 1001 and
 * 1005, and onActivityResult matches those same codes to continue to the matching screen.
 */
package com.seltero.dfghb.clean

import android.content.Intent
import android.graphics.Paint
import android.os.Environment
import android.os.StatFs
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.viewmodel.power.BatteryViewModel
import com.widget.progress.CircleProgress
import com.model.info.BatteryInfo
import com.mh.clear.stubble.R
import com.seltero.dfghb.bbnhg.BatteryCheckActivity
import com.lorvono.ui.scan.ScanActivity
import com.lorvono.ui.base.BaseFragment
import com.view.score.ScoreTextView

import java.io.File
import java.text.DecimalFormat
import java.util.HashMap

import support.permission.common.ActivityUtils
import support.utils.common.ViewClickHelper
import support.utils.common.TopBarHelper
import support.utils.common.StringHelper
import support.data.common.CleanData
import common.util.tool.SpUtils
import support.utils.common.ToastUtils
import support.web.common.browser.WebLauncher

import uc758uc758ucde8uc815uc758uc9dauc815uc758uc815ucde8.uc9dauc758uc9dauc758uc9dauc815.uc9dauc758uc9dauc758uc9dauc815.uc9dauc9dauc815uc758uc758uc9dauc815ucde8uc758uc815.uc9dauc758uc9dauc758uc9dauc815

class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onInitView() {
        SpUtils.put("isFirst1", true)
        TopBarHelper.setup(
            requireActivity(),
            findCachedView(R.id.ll_home_top) as RelativeLayout
        )
        // The view is the lifecycle owner, so updates stop when the view is destroyed.
        ViewModelProviders.of(this).get(BatteryViewModel::class.java)
            .batteryInfo.observe(viewLifecycleOwner, object : Observer<BatteryInfo> {
                // Runs on each new BatteryInfo while the view exists and rewrites every battery
                // label from it, so no earlier value is kept except the temperature held in
                // CleanData.
                override fun onChanged(info: BatteryInfo) {
                    (findCachedView(R.id.tv_electricity) as TextView).text = info.percent.toString()+"%"
                    (findCachedView(R.id.battery_progressbar) as ProgressBar).progress =  info.percent
                    // A health value of 2 shows 优秀 (excellent) and 7 shows 良好 (good); every other
                    // value shows 较差 (poor).
                    if (info.batteryHealth == 2) {
                        (findCachedView(R.id.tv_dcjk) as TextView).text = "优秀"
                    }else if (info.batteryHealth == 7){
                        (findCachedView(R.id.tv_dcjk) as TextView).text = "良好"
                    }else {
                        (findCachedView(R.id.tv_dcjk) as TextView).text = "较差"
                    }
                    (findCachedView(R.id.tv_dcdy) as TextView).text = info.batteryVoltage
                    if (!StringHelper.isEmpty(info.batteryTem)) {
                        CleanData.getInstance().setTemp(info.batteryTem!!.toDouble())
                    }

                    (findCachedView(R.id.tv_dcwd) as TextView).text =
                        CleanData.getInstance().temperature.toString()+"°C"

                }
            })

        //内存
        val size: Long = getTotalStorage()
        val availableSize: Long = getAvailableStorage()
        // Bytes are converted to GiB in Float; for example, 64 GiB total with 16 GiB free gives
        // 48.0, shown as "48.0GB/64.0GB", while the "#.0" pattern writes 0.5 as ".5".
        val usedGb = (size - availableSize)*1f/(1024f*1024f*1024f)
        // The storage is queried again here, so the figures can drift slightly from size and
        // availableSize; 48 of 64 GiB used gives 75, and toInt truncates the fraction. The circle
        // progress below uses Long division, so 63.9 GiB counts as 63.
        val usedPercent: Int = ((getTotalStorage() - getAvailableStorage())*1F /getTotalStorage()*1f*100).toInt()

        (findCachedView(R.id.tv_opt_score) as ScoreTextView).text = usedPercent.toString()

        (findCachedView(R.id.tv_storage_size) as TextView).text = DecimalFormat("#.0").format(usedGb.toDouble()) +"GB"+"/" + DecimalFormat("#.0").format(size*1f/(1024f*1024f*1024f).toDouble())+"GB"

        (findCachedView(R.id.cp_slim) as CircleProgress).setTotal((getTotalStorage() / (1024 * 1024 * 1024)).toInt())
        (findCachedView(R.id.cp_slim) as CircleProgress).setProgress(((getTotalStorage() - getAvailableStorage()) / (1024 * 1024 * 1024)).toInt())

        // The settings icon leads to ScanActivity only inside the ifLoggedIn block, handed to
        // uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정 with an empty array.
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_setting) as ImageView) {
            ActivityUtils.ifLoggedIn(requireActivity()){
                uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(), ScanActivity::class.java, arrayOf())
            }

        }

        // Request code 1001 pairs with the branch in onActivityResult; a junk size of zero or
        // below shows a toast (暂无垃圾可清理, no junk to clean) instead of opening ResultActivity.
        ViewClickHelper.setOnClick(findCachedView(R.id.tv_btn_ljql) as TextView) {
            ActivityUtils.requestPermissions(requireActivity(), ActivityUtils.storagePermissions(),
                3, 1001){
                ActivityUtils.ifLoggedIn(requireActivity()){
                    if (CleanData.getInstance().junkSize <= 0.0) {
                        ToastUtils.showToast("暂无垃圾可清理")
                    } else {
                        uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(), ResultActivity::class.java, arrayOf())
                    }
                }
            }

        }

        // This repeats the tv_btn_ljql flow for the image button, so any change to one must be
        // copied to the other.
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_home_ljql) as ImageView) {
            ActivityUtils.requestPermissions(requireActivity(), ActivityUtils.storagePermissions(),
                3, 1001){
                ActivityUtils.ifLoggedIn(requireActivity()){
                    if (CleanData.getInstance().junkSize <= 0.0) {
                        ToastUtils.showToast("暂无垃圾可清理")
                    } else {
                        uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(), ResultActivity::class.java, arrayOf())
                    }
                }
            }

        }

        // Request code 1005 pairs with the branch in onActivityResult that opens CleanActivity.
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_home_dsql) as ImageView) {
            ActivityUtils.requestPermissions(requireActivity(), ActivityUtils.storagePermissions(),
                3, 1005){
                ActivityUtils.ifLoggedIn(requireActivity()){
                    startActivity(Intent(requireActivity(),CleanActivity::class.java))
                }

            }
        }
        // Unlike the other entries, this one has neither a permission nor a login check.
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_home_bdcs) as ImageView) {
            uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(), VirusScanActivity::class.java, arrayOf())
        }
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_home_hdyh) as ImageView) {
            ActivityUtils.ifLoggedIn(requireActivity()){
                startActivity(Intent(requireActivity(),BatteryCheckActivity::class.java))

            }
        }
        ViewClickHelper.setOnClick(findCachedView(R.id.iv_home_kmjs) as ImageView) {
            val now: Long = System.currentTimeMillis()//最新的时间戳
            val lastSpeedTime: Long = SpUtils.getLong("speed_time")//上一次time戳
           // 60 * 10 * 1000 is 600000 ms, ten minutes; a stored time 300000 ms ago gives the
           // toast, while one 700000 ms ago proceeds to the login check.
           if (now - lastSpeedTime <= 60 * 10 * 1000){
               ToastUtils.showToast("您的手机状态已经很好了待会再来加速吧")
           }else{

               ActivityUtils.ifLoggedIn(requireActivity()){
                   uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(),
                       BoostActivity::class.java, arrayOf())
               }
           }

        }

        val paint: TextPaint = (findCachedView(R.id.tv_home_bah) as TextView).paint //设置字体的下划线
        // The underline is added to the existing paint flags, such as anti-aliasing.
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG //下划线

        ViewClickHelper.setOnClick(findCachedView(R.id.tv_home_bah) as TextView) {
            //"请求跳转ICP/IP地址/域名信息备案管理系统"
            WebLauncher.open(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")
        }
    }

    override fun onLoadData() {

    }
    /**
     * Each request code continues the same action that its permission request started, wrapped in
     * ActivityUtils.afterResult; any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                ActivityUtils.afterResult {
                    uc9dauc758uc9dauc758uc9dauc815.짚짚짚취정(requireActivity(), ResultActivity::class.java, arrayOf())
                }
            }
            1005 -> {
                ActivityUtils.afterResult {
                    startActivity(Intent(requireActivity(),CleanActivity::class.java))
                }
            }
        }
    }
    /**
     * Both factors become Long before multiplying, since Int would overflow; 15,625,000 blocks of
     * 4096 bytes is 64,000,000,000 bytes.
     */
    fun getTotalStorage(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize: Long = stat.blockSize.toLong()
        val totalBlocks: Long = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }

    /**
     * availableBlocks counts only the blocks that apps may use, so the result can be smaller than
     * the raw free space.
     */
    fun getAvailableStorage(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize: Long = stat.blockSize.toLong()
        val availableBlocks: Long = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // The flag is set true in onInitView and cleared on the first resume after it.
        if (SpUtils.getBoolean("isFirst1")){
            SpUtils.put("isFirst1",false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    @JvmField
    var viewCache: HashMap<Int, View?>? = null
    /**
     * It returns the cached view or else searches the root view and caches what it finds; before
     * the view exists, or after it is gone, it returns null without caching, and the callers'
     * non-null casts then throw.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            val rootView: View? = getView()
            if (rootView != null) {
                view = rootView.findViewById(id)
                viewCache?.put(id, view)
            }
        }
        return view
    }
    /**
     * It empties the map but keeps it allocated, so lookups after a new view is created search
     * that view rather than returning stale ones.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

}
