package app.ui.dialog

import android.Manifest

object theme {
    /** The runtime permission that storage access needs below Android 11. */
    fun storagePermission(): String = Manifest.permission.WRITE_EXTERNAL_STORAGE
}
