package app.util.dialog

import android.content.Context
import app.storage.dialog.StorageHelper
import com.common.bean.FileItem
import java.io.File

class FileCleaner private constructor(private val context: Context) {
    /** 1: the junk files on external storage. */
    fun scan(type: Int): List<FileItem> = StorageHelper.getFiles(context, type)

    /** Whether the file is gone. */
    fun deleteFile(path: String): Boolean = File(path).delete()

    companion object {
        fun getInstance(context: Context) = FileCleaner(context.applicationContext)
    }
}
