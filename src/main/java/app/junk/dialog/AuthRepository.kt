package app.junk.dialog

import android.content.Context
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import com.mh.clear.stubble.R
import common.util.tool.SpUtils
import java.util.Calendar

/**
 * Auto-clean settings: the switch, stored as autoCleanIsOpen, and the time of day to clean at.
 * Confirming hands the next moment at that time, in epoch milliseconds, to the listener.
 */
class AuthRepository(context: Context) : BaseDialog(context) {
    interface Listener {
        fun onResult(timeMills: Long)
    }

    private var listener: Listener? = null

    override val layoutId: Int = R.layout.dialog_auto_clean

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun initViews() {
        val switch = findViewById<Switch>(R.id.sw_auto_clean)
        val picker = findViewById<TimePicker>(R.id.tp_time)
        switch.isChecked = SpUtils.getBoolean("autoCleanIsOpen")
        picker.setIs24HourView(true)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            SpUtils.put("autoCleanIsOpen", switch.isChecked)
            val time = Calendar.getInstance()
            time.set(Calendar.HOUR_OF_DAY, picker.hour)
            time.set(Calendar.MINUTE, picker.minute)
            time.set(Calendar.SECOND, 0)
            time.set(Calendar.MILLISECOND, 0)
            if (time.timeInMillis <= System.currentTimeMillis()) time.add(Calendar.DAY_OF_YEAR, 1)
            listener?.onResult(time.timeInMillis)
            dismiss()
        }
    }
}
