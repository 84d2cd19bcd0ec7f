// Stand-in for the image-to-video renderer (not rebuilt here): renders nothing; on a background
// thread it writes its output file, beside the input, from the input's bytes and reports its path,
// or error() when the input is missing. The options after the path are not used.
package core.feature.common.compress

import java.io.File
import kotlin.concurrent.thread

interface CompressCallback {
    fun onSuccess(path: String)
    fun error()
}

class ImageCompressor {
    fun compress(type: Int, path: String, title: String, audio: String, duration: Int, effect: String, callback: CompressCallback) {
        thread {
            val input = File(path)
            if (!input.isFile) return@thread callback.error()
            val output = File(input.parentFile, "video_$type.mp4")
            input.copyTo(output, overwrite = true)
            callback.onSuccess(output.path)
        }
    }
}
