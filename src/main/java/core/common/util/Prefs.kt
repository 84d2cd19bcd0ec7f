/*
 * Another name for SpUtils, so both names reach the same preferences file.
 */
package core.common.util

typealias Prefs = common.util.tool.SpUtils
