/*
 * Shows a splash screen and, once the user has accepted the privacy terms, opens the home screen
 * after a 2-second delay, passing along the incoming page index. Before that it starts three
 * background tasks that write into SpStore: the agreement URLs, a login token and an account key.
 * None of these is awaited, so navigation does not depend on them finishing. initAndScheduleMain
 * sets pageIndex before posting goMainTask, which reads it. onDestroy clears the handler so a
 * pending jump cannot fire after the activity is gone.
 */
package com.mh.clear.stubble.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.mh.clear.stubble.R
import com.shared.app.App
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.lorvono.main.HomeActivity as MainActivity
import com.lorvono.main.base.BaseActivity
import cleaner.common.util.ChannelUtil
import cleaner.common.util.DeviceUtil
import cleaner.common.util.LogUtil
import cleaner.common.util.SpStore
import cleaner.data.repository.AuthRepository
import cleaner.network.api.RetrofitFactory
import cleaner.ui.view.widget.dialog.privacy.PrivacyDialog
import cleaner.ui.view.widget.dialog.privacy.PrivacyDialog.PrivacyListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
    /**
     * Copied from the incoming "index" extra in initAndScheduleMain, defaulting to 0, and read
     * only when goMainTask runs.
     */
    private var pageIndex = 0
    private val handler = Handler()
    private val goMainTask = object : Runnable {
        override fun run() {
            LogUtil.log("splash", "goMain")
            launchMain(pageIndex)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_zs
    }

    override fun initViews() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping every pending callback keeps goMainTask from opening the home screen if the
        // user leaves during the 2-second wait.
        handler.removeCallbacksAndMessages(null)
    }

    private fun launchMain(i: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", i)
        intent.putExtra("fromTag", 1)
        // CLEAR_TOP together with finish() keeps the splash off the back stack and clears any
        // activities above an existing home instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Called only once privacy is accepted, either already stored or just agreed in the dialog.
     */
    fun initAndScheduleMain(){
        getToken()
        getCallshowAccount()
        pageIndex = intent.getIntExtra("index", 0)
        handler.postDelayed(goMainTask, 2000)
    }
    override fun initData(savedInstanceState: Bundle?) {
        getAgreementList()
        // Comparing with true treats a null result as not accepted, so the dialog is shown.
        if (AuthRepository.session.isPrivacyAccepted() == true) {
            initAndScheduleMain()
        }else {
            PrivacyDialog.show(this, object : PrivacyListener {
                override fun onAgree() {
                    // Persisting acceptance lets the next launch skip the dialog and go straight
                    // to initAndScheduleMain.
                    AuthRepository.session.setPrivacyAccepted(true)
                    refreshHome()
                    initAndScheduleMain()
                }

                override fun onDisagree() {
                    // Declining closes the splash without scheduling the home screen.
                    finish()
                }
            })
        }
    }

    private fun refreshHome() {
        val appContext = (App.getContext() as App)
        appContext.refreshHome()
    }

    private fun getAgreementList() {
        // For this one channel the four agreement URLs are fixed locally and no request is made.
        // Every other channel fetches them from the server.
        if (ChannelUtil.getChannel(this) == "baidu") {
            SpStore.put("privacy_agreement", "https://h5.protocol.example/protocol-config/jqql/e72bb6645b104a1ca864603007b325c9.html")
            SpStore.put("user_agreement", "https://h5.protocol.example/protocol-config/jqql/ec8447680ccd44ce9d109051ef224773.html")
            SpStore.put("sdk_list_agreement", "https://h5.protocol.example/protocol-config/jqql/422d7ea39afe448898c771c2d5652ef5.html")
            SpStore.put("detailed_list_agreement", "https://h5.protocol.example/protocol-config/jqql/30e43258fc7541edb9b37721a28d9364.html")
        } else {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val protocolService = RetrofitFactory(2).create()
                val response = protocolService.getAgreementList()

                // Any response other than code 200 with data, and any exception, leaves the
                // previously stored URLs untouched.
                if (response.code == 200 && response.data != null) {
                    for (item in response.data) {
                        // Types 1, 2, 7 and 8 each map to one key, and other types are skipped. If
                        // two items share a type, the later one wins because each put overwrites
                        // the earlier one.
                        if (item != null && item.protocolType == 1) {
                            SpStore.put("privacy_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 2) {
                            SpStore.put("user_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 7) {
                            SpStore.put("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 8) {
                            SpStore.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }
    }


    // 请求 token
    private fun getToken() {
        val params = mutableMapOf<String, String>()
        params["appSource"] = "jqql"
        params["reqimei"] = DeviceUtil.getUniqueDeviceId()
        // A stored token is only sent when it is non-empty, so a first launch sends just appSource
        // and reqimei.
        if (!SpStore.getString("login_token").isNullOrEmpty()) {
            params["token"] = SpStore.getString("login_token")
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val loginService = RetrofitFactory(2).create()
                val deviceId = DeviceUtil.getUniqueDeviceId()
                val response = loginService.requestLogin(params, deviceId)
                // Only a successful response replaces the stored token. Failures keep the old one.
                if (response.code == 200 && response.data != null) {
                    // 存储 token
                    SpStore.put("login_token", response.data.token)
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }
    private fun getCallshowAccount(){
        KeyInfro.getAcccount("jqql", false, callBack = object : AccountCallBack() {
            override fun callshowInfro(key: String?) {
                // The key is stored as received, even if it is null.
                SpStore.put("callshow_appkey", key)
            }
        })
    }
}
