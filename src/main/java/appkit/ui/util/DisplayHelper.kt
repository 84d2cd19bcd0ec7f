/*
 * Delegates to StatusBarUtils.fitTopView with the given activity and view.
 */
package appkit.ui.util

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

object DisplayHelper {
    fun show(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)
}
