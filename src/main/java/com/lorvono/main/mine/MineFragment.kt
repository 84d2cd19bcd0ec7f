/*
 * Shows the stored login phone, or a not-logged-in text, with the login button visible only while
 * logged out. It redraws that state when the isLogin event arrives over EventBus.
 */
package com.lorvono.main.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.data.model.MessageEvent
import com.lorvono.ui.base.BaseFragment
import com.mh.clear.stubble.R
import com.seltero.dfghb.login.LoginActivity
import common.util.tool.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_mine

    override fun onInitView() {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists and requireView works.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
        showLoginState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** LoginActivity posts "isLogin" once the user is logged in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Any other message is ignored.
        if (event.message == "isLogin") showLoginState()
    }

    private fun showLoginState() {
        // Reads is_login and login_phone on every call, so the screen follows whatever is stored
        // now.
        val loggedIn = SpUtils.getBoolean("is_login")
        requireView().findViewById<TextView>(R.id.tv_phone).text = if (loggedIn) SpUtils.getString("login_phone") else "未登录"
        requireView().findViewById<TextView>(R.id.tv_login).visibility = if (loggedIn) View.GONE else View.VISIBLE
    }
}
