package support.data.common

import android.content.Context
import android.os.BatteryManager
import app.util.dialog.FileCleaner
import com.shared.app.App
import kotlin.math.abs

/** The device figures the screens share. */
class CleanData private constructor() {

    /** Bytes of junk files on external storage, scanned when read. */
    val junkSize: Double
        get() = FileCleaner.getInstance(App.getContext()).scan(1).sumOf { it.size }.toDouble()

    /** The last battery temperature read, in °C. */
    var temperature = 0.0
        private set

    fun setTemp(temp: Double) {
        temperature = temp
    }

    /** Battery time left in hours: the charge left over the current drawn, 0 when unknown. */
    val hours: Double
        get() {
            val manager = App.getContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val charge = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            val current = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            return if (charge > 0 && current != 0L && current != Long.MIN_VALUE) abs(charge.toDouble() / current) else 0.0
        }

    companion object {
        private val instance = CleanData()

        fun getInstance() = instance
    }
}
