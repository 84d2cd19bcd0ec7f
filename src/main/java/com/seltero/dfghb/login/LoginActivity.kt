/*
 * Drives a login screen that uses a phone number and an SMS code. The user selects the agreement
 * image and enters a phone number. Tapping tv_get_sms asks LoginViewModel to send a code and
 * starts a countdown on a main-thread Handler. Tapping tv_btn then logs in: with no stored
 * login_token, fetchToken first requests one through ApiClient and then calls submitLogin, and
 * otherwise submitLogin runs directly. LiveData observers react to the view model: a login result
 * saves the session and closes the screen, and an error mentioning an expired token runs
 * fetchToken again.
 */
package com.seltero.dfghb.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity2
import com.data.model.MessageEvent
import com.mh.clear.stubble.R
import com.text.span.SpanBuilder
import common.check.tool.PhoneUtils
import common.manager.tool.web.ManagerKtx
import common.network.tool.ApiClient
import common.util.tool.ClickUtils
import common.util.tool.DeviceUtils
import common.util.tool.NetworkUtils
import common.util.tool.SpUtils
import common.util.tool.StatusBarUtils
import common.util.tool.ToastUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseActivity2<LoginViewModel>() {

    override fun getLayoutId() = R.layout.activity_login

    override fun onPrepare() {

    }

    /**
     * Unregisters from EventBus to match the register call in initViews, and drops pending
     * countdown messages so the main-looper handler never updates views of a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Resolves LoginViewModel through Koin's getViewModel.
     */
    override fun createViewModel() = getViewModel<LoginViewModel>()
    /**
     * Seconds left on the resend countdown. It is reset to 60 on each SMS request and decremented
     * by handler before it is shown, so the first label reads 59s.
     */
    var countdownSeconds = 60




    override fun initViews(savedInstanceState: Bundle?) {
        // Both preference flags are written as true each time this screen is set up.
        SpUtils.put("isMineNative", true)

        SpUtils.put("isFirst", true)
        StatusBarUtils.fitTopView(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightMode(this, true)
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // The selected state of this image serves as the agreement checkbox. It starts unchecked
        // on every creation, and isAgreementChecked reads it.
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = false
        val builder = SpanBuilder.of(findViewById(R.id.tv_agreement))
        builder.append("登录即表示同意")
        builder.append("《用户协议》")
        builder.setColor(Color.parseColor("#4989FF"))
        // Tapping this link opens the user_agreement web page. At draw time the paint color is set
        // to base_thirdly and the underline is removed.
        builder.addSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ManagerKtx.openWeb(
                        this@LoginActivity,
                        "user_agreement",
                        "用户协议",
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.base_thirdly)
                    ds.isUnderlineText = false
                }

            })
        builder.append("和")
        builder.append("《隐私政策》")
        builder.setColor(Color.parseColor("#4989FF"))
        // Same as the span above, but it opens the privacy_agreement page.
        builder.addSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ManagerKtx.openWeb(
                        this@LoginActivity,
                        "privacy_agreement",
                        "隐私协议",
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.base_thirdly)
                    ds.isUnderlineText = false
                }


            })
        builder.build()

        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener {
            val iv = findViewById<ImageView>(R.id.iv_select_agree)
            iv.isSelected = !iv.isSelected
        }



        // Checks run in order: network, then an 11-character phone that passes
        // PhoneUtils.isValidPhone, then resendEnabled. During a countdown a valid tap therefore
        // does nothing and shows no message.
        ClickUtils.click(findViewById(R.id.tv_get_sms)) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("网络请求错误，请检查网络状态")
                return@click
            }
            val raw = findViewById<EditText>(R.id.et_phone).text.toString()
            if (raw.length != 11 || !PhoneUtils.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                ToastUtils.show("请输入正确的手机号码")
                return@click
            }

            if (!resendEnabled) return@click

            val params = mutableMapOf<String, Any>()
            params["reqAppSource"] = "jqql"
            params["deviceId"] = DeviceUtils.getUniqueDeviceId()
            // The countdown starts as soon as the request is made, without waiting for smsResult.
            // countdownSeconds is reset first, so the immediate message shows 59s.
            viewModel.sendSms(params, findViewById<EditText>(R.id.et_phone).text.toString(), "login")
            countdownSeconds = 60
            handler.sendEmptyMessage(countdownMsgId)
            findViewById<EditText>(R.id.et_sms).requestFocus()
        }

        ClickUtils.click(findViewById(R.id.tv_btn)) {
            // isAgreementChecked shows its own toast when unchecked. The code must be exactly 4
            // characters, and neither field is trimmed here, unlike in updateSubmitButton.
            if (!isAgreementChecked()) return@click
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (phone.length != 11 || !PhoneUtils.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                ToastUtils.show("请输入正确的手机号码")
                return@click
            }
            val sms = findViewById<EditText>(R.id.et_sms).text.toString()
            if (sms.length != 4) {
                ToastUtils.show("请输入正确的验证码")
                return@click
            }

            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("网络请求错误，请检查网络状态")
                return@click
            }

           // With no stored token, fetchToken obtains one and then calls submitLogin; otherwise
           // the stored token is sent directly.
           val token= SpUtils.getString("login_token")
            if(token.isNullOrEmpty()) {
                fetchToken()
            } else {
                submitLogin()
            }
        }

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.et_sms).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun observeViewModel() {
        // On a non-null result, stores the new token, the login flag and the trimmed phone, posts
        // an isLogin MessageEvent, returns result code 200 to the caller and closes the screen.
        viewModel.loginResult.observe(this) {
            it?.let {
                SpUtils.put("login_token",it.token)
                SpUtils.put("is_login",true)
                SpUtils.put("login_phone",findViewById<EditText>(R.id.et_phone).text.toString().trim())
                EventBus.getDefault().post(MessageEvent("isLogin"))
                setResult(200)
                finish()
            }
        }
        viewModel.errorMessage.observe(this) {
            it?.let {
                // Empty messages are ignored. A message containing the expired-token text runs
                // fetchToken, which stores a fresh token and resubmits the current phone and code.
                // Any other message is shown as a toast.
                if(it.isNullOrEmpty() ){
                } else if(it.contains("token过期")){
                    fetchToken()


                } else {
                    ToastUtils.show(it)
                }
            }
        }
        // SmsSentObserver shows a toast for every emitted value, including null.
        viewModel.smsResult.observe(this, SmsSentObserver)
    }






    /**
     * True when a new SMS may be requested. It starts true so the first tap is allowed, and only
     * handler changes it.
     */
    var resendEnabled = true
    /**
     * The what code that the countdown handler sends and matches.
     */
    val countdownMsgId = 1

    // Counts down the resend-SMS button once per second
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownMsgId) {
                // Trace: after a reset to 60, the first message makes it 59 and schedules the next
                // one in 1000 ms. The tick that reaches 0 re-enables sending, so the button stays
                // disabled for about 59 seconds.
                countdownSeconds--
                if (countdownSeconds > 0) {
                    resendEnabled = false
                    sendEmptyMessageDelayed(countdownMsgId, 1000)
                    findViewById<TextView>(R.id.tv_get_sms).text="重新获取（${countdownSeconds}s）"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#999999"))
                } else {
                    resendEnabled = true
                    // Clears any queued tick, so the loop stays stopped until the next SMS
                    // request.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_get_sms).text="重新获取"
                    findViewById<TextView>(R.id.tv_get_sms)
                        .setTextColor(Color.parseColor("#4989FF"))
                }
            }
        }
    }



    /**
     * Builds the request from the device id, sent as both deviceId and reqimei, plus the stored
     * token when one exists. It then hands the current phone and SMS text to viewModel.login,
     * whose outcome reaches the loginResult and errorMessage observers.
     */
    private fun submitLogin() {
        val params = mutableMapOf<String, Any>()
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
        params["reqAppSource"] = "jqql"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
          val token= SpUtils.getString("login_token")
        if(!token.isNullOrEmpty()) {
            params["token"] = token
        }
        viewModel.login(params, findViewById<EditText>(R.id.et_phone).text.toString(), findViewById<EditText>(R.id.et_sms).text.toString())
    }

    // Requests a new login token, then submits the login with it
    private fun fetchToken() {
        // Unlike submitLogin, this map uses appSource rather than reqAppSource and leaves out
        // deviceId, which goes to login as a separate argument.
        val params = mutableMapOf<String, Any?>()
        params["appSource"] = "jqql"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
          val token= SpUtils.getString("login_token")
        if(!token.isNullOrEmpty()) {
            params["token"] = token
        }


        // lifecycleScope cancels this coroutine when the activity is destroyed, which is why
        // CancellationException is filtered out below.
        lifecycleScope.launch {
            try {
                val response = ApiClient(2).create().login(
                    params,
                    DeviceUtils.getUniqueDeviceId()
                )
                val result = response.data
                // Only code 200 with non-null data stores the token and submits. Any other
                // response ends here with no message to the user; a failed request shows one.
                if(response.code==200&&result!=null){
                    SpUtils.put("login_token",result.token)

                    submitLogin()
                }
            } catch (e: Exception) {
                // A request cancelled because the screen closed shows nothing.
                if (e !is CancellationException) ToastUtils.show("网络请求错误，请检查网络状态")
            }
        }
    }




    /**
     * Returns the agreement image's selected state and, as a side effect, shows a toast when it is
     * false.
     */
    fun isAgreementChecked(): Boolean {
        val checked = findViewById<ImageView>(R.id.iv_select_agree).isSelected
        if (!checked) ToastUtils.show("登录需要同意用户协议")
        return checked
    }

    /**
     * Runs on every text change in either field and trims both values. For example, 11 valid
     * digits with 1234 enable the button, while 123 disables it.
     */
    private fun updateSubmitButton() {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val sms = findViewById<EditText>(R.id.et_sms).text.toString().trim()
        val enabled = phone.length == 11 && PhoneUtils.isValidPhone(phone) && sms.length == 4
        findViewById<TextView>(R.id.tv_btn).isEnabled = enabled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
    }


}
