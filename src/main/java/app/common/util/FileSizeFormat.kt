/*
 * Divides a byte count by 1024 until it is below 1024 or the unit is TB, then prints it with at
 * most one decimal, followed by the unit.
 */
package app.common.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Byte counts for people: 1536 is "1.5KB", number "1.5", unit "KB". */
object FileSizeFormat {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    private fun scale(bytes: Long): Pair<Double, String> {
        var value = bytes.toDouble()
        var i = 0
        // Capped at TB, so 2048 TB stays 2048TB; a negative count stays in B.
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return value to units[i]
    }

    fun formatNumber(bytes: Long): String = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US)).format(scale(bytes).first)

    fun formatUnit(bytes: Long): String = scale(bytes).second

    fun format(bytes: Long): String = formatNumber(bytes) + formatUnit(bytes)
}
