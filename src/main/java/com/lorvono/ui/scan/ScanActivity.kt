/*
 * When the screen is created, sums the file sizes of three categories on external storage and
 * shows each total formatted.
 */
package com.lorvono.ui.scan

import android.widget.TextView
import app.common.util.FileSizeFormat
import app.storage.dialog.StorageHelper
import app.util.dialog.FileCleaner
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R

/** What a scan of external storage finds, by category. */
class ScanActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        // Type 11 picks cache files, 7 installers; junk, type 1, goes through FileCleaner.scan,
        // which calls this same StorageHelper method.
        val cache = StorageHelper.getFiles(this, 11).sumOf { it.size }
        val junk = FileCleaner.getInstance(this).scan(1).sumOf { it.size }
        val apk = StorageHelper.getFiles(this, 7).sumOf { it.size }
        findViewById<TextView>(R.id.tv_result).text = "缓存垃圾：" + FileSizeFormat.format(cache) +
            "\n无用文件：" + FileSizeFormat.format(junk) + "\n安装包：" + FileSizeFormat.format(apk)
    }
}
