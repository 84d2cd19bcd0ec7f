package app.common.util

import common.util.tool.SpUtils

/**
 * What the cleaner freed, kept in the preferences: a total for each of the three categories
 * (cache, junk, installers) and a total for each day.
 */
object StorageStats {
    fun recordCleaned(cache: Long, junk: Long, apk: Long) {
        listOf(cache, junk, apk).forEachIndexed { i, size ->
            SpUtils.put("cleaned_size_$i", SpUtils.getLong("cleaned_size_$i") + size)
        }
        val today = dayKey(0)
        SpUtils.put(today, SpUtils.getLong(today) + cache + junk + apk)
    }

    fun sizeAt(i: Int): Double = SpUtils.getLong("cleaned_size_$i").toDouble()

    fun cleanedAt(daysAgo: Int): Double = SpUtils.getLong(dayKey(daysAgo)).toDouble()

    private fun dayKey(daysAgo: Int) = "cleaned_" + DateUtils.getBeforeDayMd(daysAgo, "yyyyMMdd")
}
