/*
 * Shows a junk-cleaning prompt whose title is assembled piece by piece through SpanBuilder. When
 * the dialog is built with type 1, tapping submit requests permissions, then shows an interstitial
 * ad, then either shows a toast or opens the cleaning activity, depending on the JunkData
 * singleton. The close icon only dismisses the dialog.
 */
package app.junk.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cleaner.common.util.requestPermissions
import cleaner.common.util.requiredPermissions
import cleaner.common.util.showInterstitialAd
import cleaner.junk.data.JunkData
import cleaner.widget.toast.ToastHelper
import com.seltero.dfghb.clean.GuideActivity as JunkCleanActivity
import com.mh.clear.stubble.R
import com.text.span.SpanBuilder
import lib.intent.launch.internal.ActivityLauncher

class CleanJunkDialog(context: Context, type: Int) : BaseDialog(context) {
    /**
     * Only the value 1 gives the submit button a listener; any other value leaves it inert.
     */
    var type: Int? = -1

    override val layoutId: Int = R.layout.dialog_clean_junk

    /**
     * The click handler casts this to AppCompatActivity, so the dialog must be built from one or a
     * tap throws ClassCastException.
     */
    var mContext: Context? = context

    init {
        this.type = type
    }

    override fun initViews() {
        var tv_title = findViewById<TextView>(R.id.tv_title)
        var descSpan = SpanBuilder.of(tv_title)
        descSpan.append("检测到手机内")
        descSpan.append("垃圾缓存较多")
        descSpan.setForegroundColor(Color.parseColor("#FF7733"))
        descSpan.append("，严重影响手机卡顿")
        descSpan.create()
        if (type==1){
            // Request permissions, then open the cleaner only if there is junk to clean
            findViewById<TextView>(R.id.tv_submit_te).setOnClickListener {
                requestPermissions(mContext as AppCompatActivity, requiredPermissions(), 3, 1001) {
                    showInterstitialAd(mContext as AppCompatActivity) {
                        // A size of 0.0 or below shows the toast; any positive size, such as 0.5,
                        // opens the cleaning activity.
                        if (JunkData.getInstance().junkSize<=0.0){
                            ToastHelper.show(
                                "暂无垃圾可清理"
                            )
                        }else{
                            ActivityLauncher.startActivity(mContext as AppCompatActivity, JunkCleanActivity::class.java, arrayOf())
                        }
                    }
                }
                // This runs as soon as requestPermissions returns, outside its callback, so the
                // later steps rely on mContext rather than on this dialog.
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): Void? {
        return null
    }

    override fun getExitAnimator(): Void? {
        return null
    }
}
