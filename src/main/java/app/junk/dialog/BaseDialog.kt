/*
 * Subclasses give the layout id and fill in initViews; getDimAmount is 0.5 unless overridden, and
 * views can be found inside initViews.
 */
package app.junk.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * A dialog that shows [layoutId] over a dimmed screen, then calls [initViews].
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract val layoutId: Int

    abstract fun initViews()

    open fun getDimAmount(): Float = 0.5f

    open fun getEnterAnimator(): Void? = null

    open fun getExitAnimator(): Void? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the platform only accepts window features
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        window?.setDimAmount(getDimAmount())
        initViews()
    }
}
