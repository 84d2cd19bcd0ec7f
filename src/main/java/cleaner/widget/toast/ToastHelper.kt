/*
 * Gives ToastUtils a second name here; both names refer to one class.
 */
package cleaner.widget.toast

typealias ToastHelper = common.util.tool.ToastUtils
