/*
 * Converts between strings, paths, URIs and files, and copies a video file into the shared Movies
 * collection through MediaStore.
 */
package core.util.common

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtils {
    /**
     * Null becomes an empty string, so parsing gives an empty URI instead of throwing.
     */
    fun toUri(s: String?): Uri = Uri.parse(s.orEmpty())

    fun fromPath(path: String?): Uri = Uri.fromFile(File(path.orEmpty()))

    fun toFile(uri: Uri): File = File(uri.path.orEmpty())

    /** Copies the video into the gallery's Movies; false when it could not. */
    fun saveToGallery(context: Context, path: String): Boolean = try {
        val file = File(path)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        // From Android 10 the row names a relative folder; earlier versions need the absolute
        // target path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        } else {
            val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            values.put(MediaStore.MediaColumns.DATA, File(movies, file.name).path)
        }
        // A null insert or a null stream throws into the catch, so any failure returns false.
        val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!
        context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
        true
    } catch (e: Exception) {
        false
    }
}
