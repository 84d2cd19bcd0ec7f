/*
 * Hosts a four-tab home screen and runs a background auto-clean of junk files. initData registers
 * with EventBus, reuses or creates the home fragment, shows it through initFirstTab, then wires
 * each tab. Each tab hides every fragment, resets the tab visuals, and adds its own fragment on
 * first use or shows it afterward, all in one committed transaction. An AutoCleanEvent starts a
 * Timer that checks once a minute; after the event's time, with auto-clean enabled and storage
 * access granted, it calls loadCleanData to scan, delete, record the size and open CleanActivity.
 * onDestroy unregisters, cancels the timer and dismisses the daily dialog.
 */
package com.lorvono.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.junk.dialog.CleanJunkDialog
import app.storage.dialog.CacheUtils
import app.storage.dialog.PermissionHelper
import app.storage.dialog.SpHelper
import app.util.dialog.FileCleaner
import com.common.bean.AutoCleanEvent
import com.common.bean.FileItem
import com.gyf.immersionbar.ImmersionBar
import com.mh.clear.stubble.R
import com.lorvono.main.tools.ToolsFragment
import com.lorvono.main.base.BaseActivity
import com.lorvono.main.mine.MineFragment
import com.seltero.dfghb.clean.CleanActivity
import com.seltero.dfghb.clean.HomeFragment
import com.seltero.dfghb.report.ReportFragment
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

class HomeActivity : BaseActivity() {

    /**
     * Created only when the once-a-day check in initData passes; onDestroy dismisses it if
     * present.
     */
    private var homeDialog: CleanJunkDialog? = null
    private var toolsFragment: ToolsFragment? = null
    private var mineFragment: MineFragment? = null
    private var reportFragment: ReportFragment? = null
    private var cleanFragment: HomeFragment? = null
    /**
     * Replaced on every AutoCleanEvent and read and written under the activity's monitor, so it
     * holds the most recently started timer or null.
     */
    var autoCleanTimer: Timer? = null
    /**
     * Shared state: loadCleanData fills it and cleanSelectedFiles sums it for the recorded size.
     */
    private var junkFiles: MutableList<FileItem> = ArrayList()
    /**
     * Zero until the first toast, so the first back press always shows the toast rather than
     * exiting.
     */
    private var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initViews() {

    }

    /**
     * Exiting takes two presses within 2000 ms. For example, a press at 10000 shows the toast; a
     * press at 11500 (gap 1500) finishes, but one at 12500 (gap 2500) shows the toast again and
     * restarts the window.
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTimeMillis
        } else {
            finish()
        }
    }

    /**
     * The EventBus unregister matches the register in initData. Cancelling the timer stops any
     * further auto-clean ticks from reaching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        autoCleanTimer?.cancel()
        homeDialog?.dismiss()
    }

    /**
     * Runs on the main thread; each event restarts the timer with that event's trigger time,
     * discarding any earlier schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: AutoCleanEvent) {
        startAutoCleanTimer(bean.timeMills)
    }

    /**
     * Needs cleanFragment to be non-null, which initData ensures before calling. If the fragment
     * is already attached, as after recreation, the other fragments are hidden and it is shown;
     * otherwise it is added.
     */
    fun initFirstTab() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()

        val beginTransaction = supportFragmentManager.beginTransaction()
        if (cleanFragment!!.isAdded) {
            hideFragments(beginTransaction)
            beginTransaction.show(cleanFragment!!)
        } else
            beginTransaction.add(R.id.container, cleanFragment!!)

        // selected tab text color and icon
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)

        val layout = findViewById<LinearLayout>(R.id.ll_one)
        // Marking the home tab selected makes its click listener ignore clicks until another tab
        // is chosen.
        layout.isSelected = true
        beginTransaction.commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without this registration onEvent would never receive AutoCleanEvent and no auto-clean
        // timer would start.
        EventBus.getDefault().register(this)

        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.navigation_bar).init()

        // After recreation the fragment manager has restored the tabs' fragments; they are reused.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is HomeFragment -> cleanFragment = fragment
            is ReportFragment -> reportFragment = fragment
            is ToolsFragment -> toolsFragment = fragment
            is MineFragment -> mineFragment = fragment
        }
        // Only the home fragment is created up front; the other three tabs create theirs on first
        // click.
        if (cleanFragment == null) {
            cleanFragment = HomeFragment()
        }
        initFirstTab()


        // Every tab listener follows the same order: return if already selected, hide all known
        // fragments, reset all tab visuals, then add or show its own fragment and mark itself
        // selected before a single commit. Hiding first leaves only one fragment visible in the
        // container.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ll_one)
            if (layout.isSelected) return@setOnClickListener

            val mainBg = findViewById<View>(R.id.view_main_bg)
            mainBg.visibility = View.GONE
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragments(beginTransaction)
            resetTabStates()
            // Only the home tab reports an analytics event on selection.
            MobclickAgent.onEvent(this, "home")
            ImmersionBar.with(this).statusBarDarkFont(false).init()

            if (cleanFragment == null) {
                cleanFragment = HomeFragment().also { fragment ->
                    beginTransaction.add(R.id.container, fragment)
                }
            } else
                cleanFragment?.let { fragment -> beginTransaction.show(fragment) }

            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
            val selectedLayout = findViewById<LinearLayout>(R.id.ll_one)
            selectedLayout.isSelected = true
            beginTransaction.commit()

        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ll_two)
            if (layout.isSelected) return@setOnClickListener
            val mainBg = findViewById<View>(R.id.view_main_bg)
            mainBg.visibility = View.GONE
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragments(beginTransaction)
            resetTabStates()

            ImmersionBar.with(this).statusBarDarkFont(false).init()


            if (reportFragment == null) {
                reportFragment = ReportFragment().also { fragment ->
                    beginTransaction.add(R.id.container, fragment)
                }
            } else
                reportFragment?.let { fragment -> beginTransaction.show(fragment) }

            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_report_selected)
            val selectedLayout = findViewById<LinearLayout>(R.id.ll_two)
            selectedLayout.isSelected = true
            beginTransaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ll_three)
            if (layout.isSelected) return@setOnClickListener
            val mainBg = findViewById<View>(R.id.view_main_bg)
            // Only the tools tab makes view_main_bg visible; the other tabs set it to GONE.
            mainBg.visibility = View.VISIBLE
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragments(beginTransaction)
            resetTabStates()
            ImmersionBar.with(this).statusBarDarkFont(false).init()


            if (toolsFragment == null) {
                toolsFragment = ToolsFragment().also { fragment ->
                    beginTransaction.add(R.id.container, fragment)
                }
            } else
                toolsFragment?.let { fragment -> beginTransaction.show(fragment) }

            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_tools_selected)
            val selectedLayout = findViewById<LinearLayout>(R.id.ll_three)
            selectedLayout.isSelected = true
            beginTransaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ll_four)
            if (layout.isSelected) return@setOnClickListener
            val mainBg = findViewById<View>(R.id.view_main_bg)
            mainBg.visibility = View.GONE
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragments(beginTransaction)
            resetTabStates()
            ImmersionBar.with(this).statusBarDarkFont(false).init()

            if (mineFragment == null) {
                mineFragment = MineFragment().also { fragment ->
                    beginTransaction.add(R.id.container, fragment)
                }
            } else
                mineFragment?.let { fragment -> beginTransaction.show(fragment) }

            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_mine_selected)
            val selectedLayout = findViewById<LinearLayout>(R.id.ll_four)
            selectedLayout.isSelected = true
            beginTransaction.commit()
        }

        // show the home dialog at most once a day
        if (System.currentTimeMillis() - SpHelper.getLong("home_dialog") > 24 * 60 * 60 * 1000) {
            homeDialog = CleanJunkDialog(this, 1)
            homeDialog?.show()
            // The time is saved right after showing, so any launch within the next day skips the
            // dialog.
            SpHelper.putLong("home_dialog", System.currentTimeMillis())
        }
    }


    /**
     * A null list deletes nothing but still records the junk size and opens CleanActivity.
     */
    fun cleanSelectedFiles(selectedFiles: MutableList<FileItem>?) {
        // The files deleted come from the argument, but the size recorded below is summed from the
        // junkFiles field. When loadCleanData is the caller, the two are the same list.
        selectedFiles?.forEach { file ->
            FileCleaner.getInstance(this).deleteFile(file.path)
        }
        // Only junk files are deleted, so cache and big files record nothing.
        CacheUtils.recordCleaned(
            0,
            sumSize(junkFiles),
            0
        )
        // Opened whether or not any file was deleted.
        startActivity(Intent(this, CleanActivity::class.java))
    }

    /**
     * Clears the selected flag on all four tabs, which the click listeners test, and restores the
     * normal text colour and icon on each. The caller then re-marks one tab.
     */
    fun resetTabStates() {
        val layoutOne = findViewById<LinearLayout>(R.id.ll_one)
        layoutOne.isSelected = false
        val layoutTwo = findViewById<LinearLayout>(R.id.ll_two)
        layoutTwo.isSelected = false
        val layoutThree = findViewById<LinearLayout>(R.id.ll_three)
        layoutThree.isSelected = false
        val layoutFour = findViewById<LinearLayout>(R.id.ll_four)
        layoutFour.isSelected = false

        // unselected tab text color and icons
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_report_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_tools_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_mine_normal)

    }

    /**
     * The whole auto-clean chain runs inside this call: scan, delete every scanned item, record
     * the total size and open CleanActivity. When the timer calls it, this runs on the Timer's own
     * thread.
     */
    fun loadCleanData() {
        // Each scan result is wrapped as a checked type-1 item; entries from earlier calls are dropped.
        junkFiles.clear()
        val junkFilesData = FileCleaner.getInstance(this).scan(1)
        for (junkFile in junkFilesData) {
            val item = FileItem(
                junkFile.path,
                junkFile.name,
                junkFile.size,
                true,
                junkFile.icon,
                1
            )
            junkFiles.add(item)
        }

        // Passes the list just filled, so every scanned item is deleted and the recorded size
        // equals the scan total.
        cleanSelectedFiles(junkFiles)
    }


    /**
     * Null-safe, so fragments not yet created are skipped; only fragments that already exist are
     * hidden.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        cleanFragment?.let { fragment -> transaction.hide(fragment) }
        reportFragment?.let { fragment -> transaction.hide(fragment) }
        toolsFragment?.let { fragment -> transaction.hide(fragment) }
        mineFragment?.let { fragment -> transaction.hide(fragment) }
    }

    /**
     * Adds item sizes in a Long. For example, sizes 100 and 250 give 350, and an empty list gives
     * 0.
     */
    fun sumSize(files: MutableList<FileItem>): Long {
        var allSize = 0L
        for (item in files) {
            allSize += item.size
        }
        return allSize
    }

    /**
     * Synchronized on the activity so a restart cannot interleave with the task's clearing of
     * autoCleanTimer.
     */
    @Synchronized
    fun startAutoCleanTimer(triggerTime: Long) {
        // Cancelling the old timer first keeps at most one schedule alive, so two events never run
        // two cleaning loops.
        if (autoCleanTimer != null) {
            autoCleanTimer?.cancel()
            autoCleanTimer = null
        }
        val timer = Timer()
        autoCleanTimer = timer
        // A delay of 0 runs the first check immediately, so an already-past trigger time with
        // permission granted cleans right away.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // triggerTime is epoch milliseconds, like every AutoCleanEvent. The task does
                    // nothing until that moment has passed, then re-checks on every tick.
                    if (System.currentTimeMillis() > triggerTime) {
                        // If the switch is off, the tick does nothing and the timer keeps running,
                        // so turning auto-clean on later takes effect within about a minute.
                        if (SpHelper.getBoolean("autoCleanIsOpen")) {
                            // Below Android 11 the app needs the storage runtime permission; from
                            // Android 11 it needs all-files access via isExternalStorageManager.
                            val needCheckPermissionOk: Boolean =
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                                    PermissionHelper.hasPermission(
                                        app.ui.dialog.theme.storagePermission(),
                                        this@HomeActivity
                                    )
                                else
                                    Environment.isExternalStorageManager()
                            // Without access nothing happens and the same check repeats on the
                            // next tick.
                            if (needCheckPermissionOk) {
                                loadCleanData()
                                // Cancelling inside run stops all later ticks, so each event
                                // triggers at most one clean.
                                timer.cancel()
                                // The identity check clears the field only if no newer timer has
                                // replaced this one in the meantime.
                                synchronized(this@HomeActivity) { if (autoCleanTimer === timer) autoCleanTimer = null }
                            }
                        }
                    }
                }
            },
            0,
            60000
        ) // 每60秒执行一次
    }
}
