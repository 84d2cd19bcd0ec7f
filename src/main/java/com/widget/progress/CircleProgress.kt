/*
 * Turns a count out of a settable total into the percentage that CircleProgressView takes.
 */
package com.widget.progress

import android.content.Context
import android.util.AttributeSet
import com.seltero.dfghb.bbnhg.CircleProgressView

/** A circular progress of [setProgress] out of [setTotal]. */
class CircleProgress(context: Context, attrs: AttributeSet?) : CircleProgressView(context, attrs) {
    private var total = 100

    fun setTotal(total: Int) {
        this.total = total
    }

    /**
     * A total of 50 and a value of 20 give 40f; a total of zero or less gives 0f.
     */
    fun setProgress(value: Int) = setProgress(if (total > 0) value * 100f / total else 0f, false)
}
