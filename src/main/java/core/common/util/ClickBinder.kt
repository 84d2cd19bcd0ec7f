/*
 * Routes each click on a view to an OnClickCallback's onClick.
 */
package core.common.util

import android.view.View

object ClickBinder {
    interface OnClickCallback {
        fun onClick()
    }

    fun bind(view: View, callback: OnClickCallback) {
        view.setOnClickListener { callback.onClick() }
    }
}
