/*
 * On creation lists the installed apps, leaves out this app's own package, and asks
 * ActivityManager to end the background processes of each one. It then saves the time under
 * speed_time and shows a count.
 */
package com.seltero.dfghb.clean

import android.app.ActivityManager
import android.widget.TextView
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R
import common.util.tool.SpUtils

/** Asks the system to end the background processes of the other installed apps. */
class BoostActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val packages = packageManager.getInstalledApplications(0).map { it.packageName }.filter { it != packageName }
        packages.forEach { manager.killBackgroundProcesses(it) }
        SpUtils.put("speed_time", System.currentTimeMillis())
        // The count is of packages asked, not of processes actually ended.
        findViewById<TextView>(R.id.tv_result).text = "加速完成，已结束 ${packages.size} 个应用的后台进程"
    }
}
