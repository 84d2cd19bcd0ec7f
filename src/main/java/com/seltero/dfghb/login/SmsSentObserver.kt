/*
 * Shows an SMS-sent toast whenever the observed LiveData emits any value.
 */
package com.seltero.dfghb.login

import androidx.lifecycle.Observer
import common.util.tool.ToastUtils

object SmsSentObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        ToastUtils.show("短信发送成功")
    }
}
