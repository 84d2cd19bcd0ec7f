/*
 * Forwards to common.util.tool.ToastUtils.show, which shows a short application-context toast.
 */
package support.utils.common

object ToastUtils {
    fun showToast(msg: String?) = common.util.tool.ToastUtils.show(msg)
}
