/*
 * Shows the type from the jubao_type extra. Each tap on submit builds a FeedbackRequest from the
 * typed text and the phone saved under login_phone, then sends it in a coroutine.
 */
package com.app.core.complaint

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.auth.remote.AuthRepository
import com.data.model.ApiResult
import com.data.model.FeedbackRequest
import com.lorvono.main.base.BaseActivity
import com.mh.clear.stubble.R
import common.util.tool.SpUtils
import common.util.tool.ToastUtils
import kotlinx.coroutines.launch

/** The complaint form: sends the report type and text to the backend and shows its answer. */
class ReportTypeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_report_type

    override fun initViews() {
        // Falls back to 0 when the extra is missing.
        val type = intent.getIntExtra("jubao_type", 0)
        findViewById<TextView>(R.id.tv_type).text = "举报类型：$type"
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val request = FeedbackRequest(type, findViewById<EditText>(R.id.et_content).text.toString(), SpUtils.getString("login_phone"))
            // lifecycleScope cancels the call if the activity is destroyed before it answers.
            lifecycleScope.launch {
                // Success shows the returned string and Error shows the exception's message; each
                // tap sends a new request.
                when (val result = AuthRepository().feedback(request)) {
                    is ApiResult.Success -> ToastUtils.show(result.data)
                    is ApiResult.Error -> ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
