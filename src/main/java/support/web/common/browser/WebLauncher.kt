/*
 * Hands the URL to whatever app handles ACTION_VIEW, and the title goes along as EXTRA_TITLE.
 */
package support.web.common.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

object WebLauncher {
    fun open(activity: Activity, url: String, title: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title))
    }
}
