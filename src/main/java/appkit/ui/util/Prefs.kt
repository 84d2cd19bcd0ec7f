/*
 * Lets this package refer to SpUtils by the name Prefs.
 */
package appkit.ui.util

typealias Prefs = common.util.tool.SpUtils
