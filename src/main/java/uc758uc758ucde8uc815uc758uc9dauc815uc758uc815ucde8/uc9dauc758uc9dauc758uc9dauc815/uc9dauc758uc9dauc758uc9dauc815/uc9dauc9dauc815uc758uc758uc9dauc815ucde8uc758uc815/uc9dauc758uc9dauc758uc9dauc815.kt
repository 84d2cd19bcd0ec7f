/*
 * Passes its activity, class and pairs straight to ActivityLauncher.startActivity, which starts
 * that class with the pairs as extras.
 */
package uc758uc758ucde8uc815uc758uc9dauc815uc758uc815ucde8.uc9dauc758uc9dauc758uc9dauc815.uc9dauc758uc9dauc758uc9dauc815.uc9dauc9dauc815uc758uc758uc9dauc815ucde8uc758uc815

import android.app.Activity
import lib.intent.launch.internal.ActivityLauncher

object uc9dauc758uc9dauc758uc9dauc815 {
    fun 짚짚짚취정(activity: Activity, cls: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        ActivityLauncher.startActivity(activity, cls, params)
    }
}
