package cleaner.common.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The channel the build was made for: the application's CHANNEL meta-data. */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
