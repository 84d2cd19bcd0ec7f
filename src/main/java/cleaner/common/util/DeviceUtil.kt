/*
 * Lets this package refer to DeviceUtils by the name DeviceUtil.
 */
package cleaner.common.util

typealias DeviceUtil = common.util.tool.DeviceUtils
