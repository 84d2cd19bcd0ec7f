package support.permission.common

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cleaner.common.util.hasStorageAccess
import cleaner.common.util.requiredPermissions
import com.seltero.dfghb.login.LoginActivity
import com.shared.app.App
import common.util.tool.SpUtils
import common.util.tool.ToastUtils

object ActivityUtils {
    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, type: Int, requestCode: Int, onGranted: () -> Unit) =
        cleaner.common.util.requestPermissions(activity, permissions, type, requestCode, onGranted)

    fun storagePermissions() = requiredPermissions()

    /** Runs the block for a logged-in user; anyone else gets the login screen. */
    fun ifLoggedIn(activity: Activity, block: () -> Unit) {
        if (SpUtils.getBoolean("is_login")) {
            block()
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /** On return from the storage settings: runs the block when access is now granted. */
    fun afterResult(block: () -> Unit) {
        if (hasStorageAccess(App.getContext())) block() else ToastUtils.show("未获得存储权限，无法清理")
    }
}
