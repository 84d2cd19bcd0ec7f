/*
 * Reads ANDROID_ID through the application context and falls back to an empty string.
 */
package common.util.tool

import android.provider.Settings
import com.shared.app.App

object DeviceUtils {
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
