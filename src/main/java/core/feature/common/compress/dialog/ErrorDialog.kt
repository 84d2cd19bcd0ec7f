package core.feature.common.compress.dialog

import android.app.AlertDialog
import android.content.Context

/** Tells that the video could not be made. */
class ErrorDialog(context: Context) : AlertDialog(context) {
    init {
        setMessage("图像合成失败，请重新合成")
        setButton(BUTTON_POSITIVE, "确定") { dialog, _ -> dialog.dismiss() }
    }
}
