/*
 * Both methods do the same thing: they pad a top view below the status bar through StatusBarUtils.
 */
package core.common.util

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

object TopBarHelper {
    fun init(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)

    fun setup(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)
}
