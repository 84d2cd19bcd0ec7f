/*
 * Another entry point for fitting a top view below the status bar.
 */
package core.utils.common

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

object BarUtils {
    fun fitStatusBar(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)
}
