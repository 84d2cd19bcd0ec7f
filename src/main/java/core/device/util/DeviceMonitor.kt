/*
 * Another name for CleanData, which holds the shared device figures.
 */
package core.device.util

typealias DeviceMonitor = support.data.common.CleanData
