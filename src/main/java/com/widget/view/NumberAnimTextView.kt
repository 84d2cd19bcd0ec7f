/*
 * An AppCompatTextView adding nothing, with the constructor that layout inflation calls.
 */
package com.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NumberAnimTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
