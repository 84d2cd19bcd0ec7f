package com.seltero.dfghb.clean

import android.widget.TextView
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R

/** Lists the installed apps; the app has no virus engine, so it checks them for no threat. */
class VirusScanActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        val apps = packageManager.getInstalledApplications(0)
        findViewById<TextView>(R.id.tv_result).text = "已扫描 ${apps.size} 个应用\n本机没有病毒查杀引擎，无法检查威胁\n\n" +
            apps.joinToString("\n") { it.loadLabel(packageManager) }
    }
}
