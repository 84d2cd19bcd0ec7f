package com.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text part by part: each [append] starts a part, and a colour or span applies
 * to the last part.
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    private var partStart = 0

    fun append(part: CharSequence) = apply {
        partStart = text.length
        text.append(part)
    }

    fun setForegroundColor(color: Int) = addSpan(ForegroundColorSpan(color))

    fun setColor(color: Int) = setForegroundColor(color)

    fun addSpan(span: Any) = apply {
        text.setSpan(span, partStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Sets the text; links in it are made clickable. */
    fun create() {
        textView.text = text
        if (text.getSpans(0, text.length, ClickableSpan::class.java).isNotEmpty()) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun build() = create()

    companion object {
        fun of(textView: TextView) = SpanBuilder(textView)
    }
}
