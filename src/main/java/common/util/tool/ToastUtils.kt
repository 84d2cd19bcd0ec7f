/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package common.util.tool

import android.widget.Toast
import com.shared.app.App

object ToastUtils {
    fun show(msg: String?) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
