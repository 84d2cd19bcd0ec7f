// Stand-in for the Umeng analytics service: events are written to the log only, nothing is sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private var channel: String? = null

    fun init(context: Context, channel: String) {
        this.channel = channel
    }

    fun onEvent(context: Context, eventId: String) {
        Log.d("MobclickAgent", "event $eventId (channel $channel)")
    }
}
