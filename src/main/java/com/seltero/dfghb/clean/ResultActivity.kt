/*
 * Deletes the scanned junk files as the screen opens, records the freed bytes through CacheUtils
 * and shows the total.
 */
package com.seltero.dfghb.clean

import android.widget.TextView
import app.common.util.FileSizeFormat
import app.storage.dialog.CacheUtils
import app.util.dialog.FileCleaner
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R

/** Junk-clean result: deletes the junk files, records what was freed and shows it. */
class ResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        val cleaner = FileCleaner.getInstance(this)
        // Only files whose delete succeeded are summed: 1024 and 2048 bytes give 3072.
        val freed = cleaner.scan(1).filter { cleaner.deleteFile(it.path) }.sumOf { it.size }
        CacheUtils.recordCleaned(0, freed, 0)
        findViewById<TextView>(R.id.tv_result).text = "清理完成，已释放" + FileSizeFormat.format(freed)
    }
}
