/*
 * Each click on the view calls the listener's onConfirm once.
 */
package app.common.util

import android.view.View

object ClickHelper {
    interface Listener {
        fun onConfirm()
    }

    fun bind(view: View, listener: Listener) {
        view.setOnClickListener { listener.onConfirm() }
    }
}
