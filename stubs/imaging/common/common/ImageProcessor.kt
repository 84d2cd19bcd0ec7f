// Stand-in for the photo-effect engine (not rebuilt here): applies no effect; it copies the picked
// image to a cache file on a background thread and reports that file, or the error when the image
// can't be read.
package imaging.common.common

import android.content.Context
import android.net.Uri
import java.io.File
import kotlin.concurrent.thread

interface ProcessCallback {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable)
}

class ImageProcessor private constructor(private val context: Context, private val uri: Uri) {
    private var mode = 0

    fun setMode(mode: Int) = apply { this.mode = mode }

    fun process(callback: ProcessCallback) {
        callback.onStart()
        thread {
            try {
                val file = File(context.cacheDir, "effect_$mode.jpg")
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                callback.onSuccess(file)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    companion object {
        fun create(context: Context, uri: Uri) = ImageProcessor(context, uri)
    }
}
