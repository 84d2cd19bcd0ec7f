package core.util.common

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

enum class StatusBarStyle(private val light: Boolean) {
    LIGHT(true);

    /** Fits the top view under the status bar and sets the bar's text colour for this style. */
    fun applyTo(activity: Activity, view: View) {
        StatusBarUtils.fitTopView(activity, view)
        StatusBarUtils.setLightMode(activity, light)
    }
}
