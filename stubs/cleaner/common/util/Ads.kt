// Stand-in for the ad service: no ad is loaded or shown; the block after an interstitial runs at once.
package cleaner.common.util

import android.app.Activity
import android.widget.FrameLayout

fun showInterstitialAd(activity: Activity, onClosed: () -> Unit) {
    onClosed()
}

fun loadNativeAd(activity: Activity, container: FrameLayout, type: Int) {
}
