/*
 * An AppCompatTextView adding nothing, with the constructor that layout inflation calls.
 */
package com.view.score

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ScoreTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
