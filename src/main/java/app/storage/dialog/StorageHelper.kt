package app.storage.dialog

import android.content.Context
import android.os.Environment
import com.common.bean.FileItem

object StorageHelper {
    /**
     * Files on external storage of one kind: 1 junk (.log and .tmp files), 7 installers (.apk files),
     * 11 files inside folders named cache.
     */
    fun getFiles(context: Context, type: Int): List<FileItem> {
        val root = Environment.getExternalStorageDirectory()
        return root.walkTopDown().filter { file ->
            file.isFile && when (type) {
                1 -> file.extension == "log" || file.extension == "tmp"
                7 -> file.extension == "apk"
                11 -> "/cache/" in "/" + file.relativeTo(root).path
                else -> false
            }
        }.map { FileItem(it.path, it.name, it.length(), true, 0, type) }.toList()
    }
}
