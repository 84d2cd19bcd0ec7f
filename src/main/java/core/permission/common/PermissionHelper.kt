package core.permission.common

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    /**
     * Runs the block once a video may be written to the gallery: from Android 11 MediaStore needs no
     * permission; below it the storage write permission is asked for, and a refusal shows the storage tip.
     */
    fun checkPermission(activity: FragmentActivity, onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            onGranted()
        } else {
            cleaner.common.util.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2, onGranted)
        }
    }
}
