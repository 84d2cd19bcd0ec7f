/*
 * Exposes SpUtils under the name SpStore; nothing is added.
 */
package cleaner.common.util

typealias SpStore = common.util.tool.SpUtils
