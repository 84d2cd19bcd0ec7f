/*
 * Keeps batteryInfo current from the sticky battery-changed broadcast. A receiver registered on
 * the application in init turns each intent into a BatteryInfo, and onCleared unregisters it.
 */
package com.viewmodel.power

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.model.info.BatteryInfo

/** The battery's state, from each battery broadcast while the view model lives. */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    val batteryInfo = MutableLiveData<BatteryInfo>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            // The level is scaled to a percentage, so level 40 of scale 50 gives 80. If the extras
            // are missing, the defaults 0 and 100 give 0.
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Voltage arrives in millivolts and temperature in tenths of a degree, hence the
            // divisions: 3850 gives 3.85V and 315 gives 31.5.
            batteryInfo.value = BatteryInfo(
                level * 100 / scale,
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
                (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0).toString() + "V",
                (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0).toString()
            )
        }
    }

    init {
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
