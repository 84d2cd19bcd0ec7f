/*
 * Starts an activity with its extras built by bundleOf from name–value pairs. A value type that a
 * Bundle cannot hold makes bundleOf throw.
 */
package lib.intent.launch.internal

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

object ActivityLauncher {
    /** Starts [cls] with the pairs as extras. */
    fun startActivity(activity: Activity, cls: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        activity.startActivity(Intent(activity, cls).putExtras(bundleOf(*params)))
    }
}
