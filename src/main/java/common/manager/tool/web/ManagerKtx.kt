package common.manager.tool.web

import android.app.Activity
import common.util.tool.SpUtils
import support.web.common.browser.WebLauncher

object ManagerKtx {
    /** Opens the page whose URL is stored under [key]; the splash stores the agreement links. */
    fun openWeb(activity: Activity, key: String, title: String, type: Int) {
        WebLauncher.open(activity, SpUtils.getString(key), title)
    }
}
