/*
 * Forwards to ClickUtils.click, so the block runs on each click.
 */
package support.utils.common

import android.view.View
import common.util.tool.ClickUtils

object ViewClickHelper {
    fun setOnClick(view: View, block: () -> Unit) = ClickUtils.click(view, block)
}
