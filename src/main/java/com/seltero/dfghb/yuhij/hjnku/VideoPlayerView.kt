/*
 * A plain VideoView with the two-argument constructor that layout inflation calls.
 */
package com.seltero.dfghb.yuhij.hjnku

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class VideoPlayerView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs)
