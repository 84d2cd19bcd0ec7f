package cleaner.common.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.junk.dialog.PermissionTipDialog

/** The storage permissions that the cleaner needs below Android 11. */
fun requiredPermissions(): Array<String> =
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Whether storage access is granted: all-files access from Android 11, else the runtime [permissions]. */
fun hasStorageAccess(context: Context, permissions: Array<String> = requiredPermissions()): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
    else permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Runs [onGranted] when storage access is granted. Otherwise asks for it, below Android 11 as the
 * runtime [permissions], from Android 11 as all-files access on its settings screen, and runs
 * [onGranted] once access is granted on return; when it is refused, the storage PermissionTipDialog
 * shows.
 */
fun requestPermissions(
    activity: FragmentActivity,
    permissions: Array<String>,
    type: Int,
    requestCode: Int,
    onGranted: () -> Unit
) {
    fun granted() = hasStorageAccess(activity, permissions)

    fun onReturn() = if (granted()) onGranted() else PermissionTipDialog(activity, 2).show()

    if (granted()) return onGranted()
    val registry = activity.activityResultRegistry
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
        registry.register("storage$requestCode", ActivityResultContracts.StartActivityForResult()) { onReturn() }.launch(intent)
    } else {
        registry.register("storage$requestCode", ActivityResultContracts.RequestMultiplePermissions()) { onReturn() }.launch(permissions)
    }
}

/**
 * Runs [onGranted] once the runtime [permission] is granted, asking for it when needed; a refusal
 * shows the PermissionTipDialog of [tipType].
 */
fun requestPermission(activity: FragmentActivity, permission: String, tipType: Int, onGranted: () -> Unit) {
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return onGranted()
    activity.activityResultRegistry.register("permission:$permission", ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) onGranted() else PermissionTipDialog(activity, tipType).show()
    }.launch(permission)
}
