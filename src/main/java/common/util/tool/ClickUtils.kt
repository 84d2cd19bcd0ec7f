/*
 * Runs the block on each click of the given view.
 */
package common.util.tool

import android.view.View

object ClickUtils {
    fun click(view: View, block: () -> Unit) {
        view.setOnClickListener { block() }
    }
}
