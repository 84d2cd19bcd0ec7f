package core.feature.common.compress.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/** Shown while the video is being made. */
class LoadingDialog(context: Context) : AlertDialog(context) {
    init {
        setMessage("正在合成视频…")
        setView(ProgressBar(context))
        setCancelable(false)
    }
}
