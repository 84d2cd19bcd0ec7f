package com.model.info

/** Voltage as text in volts, temperature as text in °C. */
data class BatteryInfo(val percent: Int, val batteryHealth: Int, val batteryVoltage: String?, val batteryTem: String?)
