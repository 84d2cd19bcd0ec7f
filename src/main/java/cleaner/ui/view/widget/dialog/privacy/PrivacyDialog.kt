/*
 * Shows a platform AlertDialog with a fixed title, message and two buttons. Each button dismisses
 * the dialog and then calls one listener method, so the caller decides what agreeing or refusing
 * does.
 */
package cleaner.ui.view.widget.dialog.privacy

import android.app.Activity
import android.app.AlertDialog

object PrivacyDialog {
    interface PrivacyListener {
        fun onAgree()
        fun onDisagree()
    }

    /** Cannot be cancelled: only Agree or Disagree closes it. */
    fun show(activity: Activity, listener: PrivacyListener) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("请您阅读并同意《用户协议》和《隐私政策》。我们会在您同意后才读取设备信息并联网。")
            .setCancelable(false)
            .setPositiveButton("同意") { dialog, _ ->
                dialog.dismiss()
                // Runs after dismiss, so the dialog is already closing when the listener acts.
                listener.onAgree()
            }
            .setNegativeButton("不同意") { dialog, _ ->
                dialog.dismiss()
                listener.onDisagree()
            }
            .show()
    }
}
