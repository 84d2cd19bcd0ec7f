package core.feature.common.compress.dialog

import android.app.AlertDialog
import android.content.Context

/** Tells that the video was saved to the gallery. */
class AuthRepository(context: Context) : AlertDialog(context) {
    init {
        setMessage("视频已保存到相册")
        setButton(BUTTON_POSITIVE, "确定") { dialog, _ -> dialog.dismiss() }
    }
}
