/*
 * setMData replaces the items and redraws. onDraw gives each item an equal-width column and scales
 * its value against the largest one.
 */
package com.chart.widget.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.chart.data.model.ChartItem

/** A line through the items' values, each point with its text above and its label below. */
class LineChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val items = ArrayList<ChartItem>()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2F80ED")
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 11 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setMData(list: List<ChartItem>) {
        items.clear()
        items.addAll(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        // Falls back to 1 when every value is zero or negative, so the division below never
        // divides by zero.
        val max = items.maxOf { it.value.toFloat() }.takeIf { it > 0 } ?: 1f
        val step = width / items.size.toFloat()
        // Leaves two text heights at the top and bottom for the value text above each point and
        // the label below it.
        val top = textPaint.textSize * 2
        val bottom = height - textPaint.textSize * 2
        val path = Path()
        items.forEachIndexed { i, item ->
            val x = step * (i + 0.5f)
            // Linear scale with the maximum at top: a value of 5 against a max of 10 lands halfway
            // between bottom and top.
            val y = bottom - (bottom - top) * item.value.toFloat() / max
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawText(item.text, x, y - textPaint.textSize / 2, textPaint)
            canvas.drawText(item.label, x, height - textPaint.textSize / 2, textPaint)
        }
        canvas.drawPath(path, linePaint)
    }
}
