package app.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    /** The day [days] days before today, in [pattern]. */
    fun getBeforeDayMd(days: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return SimpleDateFormat(pattern, Locale.US).format(calendar.time)
    }
}
