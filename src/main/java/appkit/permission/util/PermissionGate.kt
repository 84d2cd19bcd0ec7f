package appkit.permission.util

import android.Manifest
import androidx.fragment.app.FragmentActivity

object PermissionGate {
    /** Runs the block once the camera may be used; a refusal shows the camera tip. */
    fun requestPermission(activity: FragmentActivity, onGranted: () -> Unit) =
        cleaner.common.util.requestPermission(activity, Manifest.permission.CAMERA, 1, onGranted)
}
