/*
 * Shows a tip telling the user where in system settings to enable a denied permission, with a
 * native ad loaded into a container first. The constructor's type picks the title and the settings
 * path, and the path includes the app name read from resources. Cancel notifies an optional
 * CancelCallback and then dismisses, while quit dismisses without notifying.
 */
package app.junk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import cleaner.common.util.loadNativeAd
import com.mh.clear.stubble.R

class PermissionTipDialog(context: Context, type: Int) : BaseDialog(context) {

    interface CancelCallback {
        fun onCancel()
    }

    var callback: CancelCallback? = null

    // 1: camera, 2: storage, 3: location
    private var type: Int = 1

    override val layoutId: Int = R.layout.dialog_permission_tip

    private var mContext: Context? = context

    init {
        this.type = type
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Casts mContext to Activity before any text is set, so the dialog must be built from an
        // Activity context.
        loadNativeAd(mContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // Values other than 1, 2 or 3 match no branch and leave the layout's own text.
        if (type == 1) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用相机")
            findViewById<TextView>(R.id.permission_tip_wm_content).setText("在【设置】>【应用程序】>【" +
                    "${mContext?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【相机】中启用照相机")

        } else if (type == 2) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用存储权限")
            findViewById<TextView>(R.id.permission_tip_wm_content).setText("在【设置】>【应用程序】>【" +
                    "${mContext?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【存储】中启用存储权限")


        } else if (type == 3) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用位置权限")
            findViewById<TextView>(R.id.permission_tip_wm_content).setText("在【设置】>【应用程序】>【" +
                    "${mContext?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【位置】中启用位置权限")

        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            // With no callback set, cancel only dismisses; otherwise onCancel runs before dismiss.
            callback?.run {
                onCancel()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): Void? {
        return null
    }

    override fun getExitAnimator(): Void? {
        return null
    }
}
