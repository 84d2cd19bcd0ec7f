/*
 * True only when an active network exists and reports itself connected. App.onCreate must have set
 * the context first.
 */
package common.util.tool

import android.content.Context
import android.net.ConnectivityManager
import com.shared.app.App

object NetworkUtils {
    fun isConnected(): Boolean {
        val manager = App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
