package common.util.tool

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtils {
    /** Pads the top view by the status bar's height, so it sits below the bar. */
    fun fitTopView(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    /** Light mode draws the status bar's text dark. */
    fun setLightMode(activity: Activity, light: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }
}
