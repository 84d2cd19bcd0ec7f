package support.utils.common

import android.app.Activity
import android.view.View
import common.util.tool.StatusBarUtils

object TopBarHelper {
    fun setup(activity: Activity, view: View) = StatusBarUtils.fitTopView(activity, view)
}
