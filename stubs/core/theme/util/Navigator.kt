// Stand-in for the ad service's screen gates: no ad is loaded or shown; each block runs at once.
package core.theme.util

import android.app.Activity
import android.widget.FrameLayout

object Navigator {
    fun showAd(activity: Activity, container: FrameLayout) {
    }

    fun open(activity: Activity, block: () -> Unit) = block()

    fun openNext(activity: Activity, block: () -> Unit) = block()
}
