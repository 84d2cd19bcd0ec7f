/*
 * Another name for SpUtils in this package; it adds no behaviour.
 */
package app.storage.dialog

typealias SpHelper = common.util.tool.SpUtils
