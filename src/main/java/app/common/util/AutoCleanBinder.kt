/*
 * Passes the activity and view straight to StatusBarUtils.fitTopView and adds nothing of its own.
 */
package app.common.util

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

object AutoCleanBinder {
    fun bind(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)
}
