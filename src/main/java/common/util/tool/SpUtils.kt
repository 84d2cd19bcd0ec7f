package common.util.tool

import android.content.Context
import android.content.SharedPreferences
import com.shared.app.App

/**
 * The app's preferences store, one SharedPreferences file. Missing keys read as false, 0 and "".
 */
object SpUtils {
    private val sp: SharedPreferences
        get() = App.getContext().getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    /** A null value removes the key. */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            null -> editor.remove(key)
        }
        editor.apply()
    }

    fun putLong(key: String, value: Long) = put(key, value)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getLong(key: String): Long = sp.getLong(key, 0)

    fun getString(key: String): String = sp.getString(key, "") ?: ""
}
