/*
 * Writes the message at debug level under the tag, through Android's Log.
 */
package cleaner.common.util

import android.util.Log

object LogUtil {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
