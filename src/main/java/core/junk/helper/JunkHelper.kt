package core.junk.helper

import android.app.Activity
import android.content.Context
import app.util.dialog.FileCleaner
import cleaner.common.util.showInterstitialAd
import com.model.bean.WasteItem

object JunkHelper {
    /** Up to [max] of the junk files on external storage. */
    fun getWasteItems(context: Context, max: Int): List<WasteItem> =
        FileCleaner.getInstance(context).scan(1).take(max).map { WasteItem(it.name, it.size) }

    /** Runs the block once the interstitial ad is closed. */
    fun runWithActivity(activity: Activity, block: () -> Unit) {
        showInterstitialAd(activity, block)
    }
}
