/*
 * One stroke paint is recoloured between the full background ring and the progress arc. Each
 * setter stores its value and invalidates so that onDraw repaints.
 */
package com.seltero.dfghb.bbnhg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A background circle with a progress arc over it, out of 100. */
open class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private var backgroundCircleColor = Color.LTGRAY
    private var progressColor = Color.BLUE
    /**
     * Stored without clamping; only drawing limits it to 0 to 100.
     */
    var progress = 0f
        private set

    /** The arc is drawn at once, with or without [animate]. */
    fun setProgress(progress: Float, animate: Boolean) {
        this.progress = progress
        invalidate()
    }

    fun setBackgroundCircleColor(color: Int) {
        backgroundCircleColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insets by half the stroke so the ring's outer edge meets the view bounds instead of
        // being clipped.
        val inset = paint.strokeWidth / 2
        val box = RectF(inset, inset, width - inset, height - inset)
        paint.color = backgroundCircleColor
        canvas.drawArc(box, 0f, 360f, false, paint)
        paint.color = progressColor
        // Starts at 12 o'clock and runs clockwise; progress is clamped, so 25 sweeps 90 degrees
        // and 150 draws a full circle.
        canvas.drawArc(box, -90f, progress.coerceIn(0f, 100f) * 3.6f, false, paint)
    }
}
