/*
 * A one-value enum whose bind runs a block on each click.
 */
package core.util.common

import android.view.View

enum class ClickHelper {
    DEFAULT;

    fun bind(view: View, block: () -> Unit) {
        view.setOnClickListener { block() }
    }
}
