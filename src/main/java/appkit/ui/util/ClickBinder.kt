/*
 * Each click on the view calls onClick; binding replaces any click listener set earlier.
 */
package appkit.ui.util

import android.view.View

object ClickBinder {
    interface ClickListener {
        fun onClick()
    }

    fun bind(view: View, listener: ClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}
