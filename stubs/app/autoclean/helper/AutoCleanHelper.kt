// Stand-in for the ad service on the space-clean screen: no ad is loaded or shown; each block runs at once.
package app.autoclean.helper

import android.app.Activity
import android.widget.FrameLayout

object AutoCleanHelper {
    fun show(activity: Activity, container: FrameLayout, type: Int) {
    }

    fun runIfOpen(activity: Activity, block: () -> Unit) = block()

    fun runIfNotOpen(activity: Activity, block: () -> Unit) = block()
}
