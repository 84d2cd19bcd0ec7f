package com.common.bean

/** The auto-clean time picked in the settings dialog, in epoch milliseconds. */
data class AutoCleanEvent(val timeMills: Long)
