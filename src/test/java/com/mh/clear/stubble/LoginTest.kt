/*
 * Drives LoginActivity against the HTTP server that backend() starts. It checks the phone check,
 * the SMS countdown, login gating, token renewal, the agreement links, AuthRepository's mapping of
 * server replies, and the Koin view models. Tests that reach the server call backend() first. They
 * then poll with idleUntil for a toast or for the activity to finish, rather than idling once.
 */
package com.mh.clear.stubble

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.auth.remote.AuthRepository
import com.data.model.ApiResult
import com.data.model.FeedbackRequest
import com.data.model.MessageEvent
import com.seltero.dfghb.login.LoginActivity
import com.seltero.dfghb.login.LoginViewModel
import com.ui.viewmodel.HomeViewModel
import com.ui.viewmodel.ProfileViewModel
import com.ui.viewmodel.SettingsViewModel
import common.util.tool.SpUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    /**
     * An 11-digit number starting with 13, which passes both the app's check and the server's
     * 1[3-9] pattern.
     */
    private val p = "13812345678"
    private lateinit var a: LoginActivity
    private fun v(id: Int) = a.findViewById<TextView>(id)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Moves the main looper clock forward by ms and runs what falls due; with 0 it runs only tasks
     * that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun open() { a = Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    /**
     * A Success here fails the test with ClassCastException.
     */
    private fun err(r: ApiResult<*>) = (r as ApiResult.Error).exception.message
    /**
     * Records each MessageEvent message; it is registered only around the successful login.
     */
    class Events { val got = mutableListOf<String>(); @Subscribe fun on(e: MessageEvent) { got += e.message } }

    /** Types the phone, ticks the agreement and gets a code from the stand-in. */
    private fun code(): String {
        // Ticking iv_select_agree here is what lets a later login click get past the agreement
        // check.
        v(R.id.et_phone).text = p; a.findViewById<android.view.View>(R.id.iv_select_agree).performClick(); v(R.id.tv_get_sms).performClick()
        idleUntil { toast() == "短信发送成功" }
        // The code comes from the server's smsCodes record for p, not from the UI.
        return backend().smsCodes[p]!!
    }

    @Test
    fun getCodeChecksPhoneSendsSmsAndCountsDown() {
        val s = backend(); open()
        val get = v(R.id.tv_get_sms)
        // A number one digit short and a number whose second digit is 2 are both rejected on the
        // client, with a toast that differs from the server's own message.
        for (bad in listOf("1381234567", "12812345678")) {
            v(R.id.et_phone).text = bad; get.performClick()
            assertEquals("请输入正确的手机号码", toast())
        }
        v(R.id.et_phone).text = p; get.performClick()
        idleUntil { toast() == "短信发送成功" }
        assertNotNull(s.smsCodes[p])
        assertEquals("重新获取（59s）", get.text)
        idle(1000); assertEquals("重新获取（58s）", get.text)
        // 58 − 57 leaves 1 s, and a click at that moment must not restart the countdown.
        idle(57000); get.performClick(); idle(); assertEquals("重新获取（1s）", get.text)
        idle(1000); assertEquals("重新获取", get.text)
        // Once the countdown ends, the label drops its seconds and a click sends again, restarting
        // at 59 s.
        get.performClick(); idle(); assertEquals("重新获取（59s）", get.text)
    }

    @Test
    fun loginNeedsValidInputAndAgreementAndRightCode() {
        val s = backend(); open()
        val btn = v(R.id.tv_btn)
        // Each pair has one bad field (a 3-digit code, a second digit of 2, a 10-digit phone), so
        // the button must stay disabled.
        for ((ph, c) in listOf(p to "123", "12812345678" to "1234", "1381234567" to "1234")) {
            v(R.id.et_phone).text = ph; v(R.id.et_sms).text = c; assertFalse(btn.isEnabled)
        }
        // et_sms still holds 1234 from the last pair, so a valid phone plus a 4-digit code enables
        // the button.
        v(R.id.et_phone).text = p; assertTrue(btn.isEnabled)
        btn.performClick(); assertEquals("登录需要同意用户协议", toast())
        val code = code()
        // The code is picked so it cannot equal the real one, which forces the server's wrong-code
        // reply.
        v(R.id.et_sms).text = if (code == "0000") "1111" else "0000"; v(R.id.tv_btn).performClick()
        idleUntil { toast() == "验证码错误" }
        val ev = Events(); EventBus.getDefault().register(ev)
        v(R.id.et_sms).text = code; v(R.id.tv_btn).performClick()
        idleUntil { a.isFinishing }
        EventBus.getDefault().unregister(ev)
        // Exactly one token may exist on the server, and it must be the one saved.
        assertEquals(listOf(s.tokens.values.single(), true, p), listOf(SpUtils.getString("login_token"), SpUtils.getBoolean("is_login"), SpUtils.getString("login_phone")))
        assertEquals(listOf("isLogin"), ev.got); assertEquals(200, shadowOf(a).resultCode)
    }

    @Test
    fun expiredTokenIsRenewedAndLoginGoesThrough() {
        // The server never issued this token, so /login answers 401 for it.
        SpUtils.put("login_token", "stale")
        backend(); open()
        val code = code()
        v(R.id.et_sms).text = code; v(R.id.tv_btn).performClick()
        idleUntil { a.isFinishing }
        assertEquals(backend().tokens.values.single(), SpUtils.getString("login_token"))
        // The latest toast is still the SMS one, so renewal and login show no toast of their own.
        assertEquals("短信发送成功", toast())
    }

    @Test
    fun agreementLinksOpenStoredUrls() {
        SpUtils.put("user_agreement", "http://u"); SpUtils.put("privacy_agreement", "http://p")
        open()
        val t = v(R.id.tv_agreement).text as Spanned
        // Clicks each span and maps the text it covers to the data of the activity it started.
        val opened = t.getSpans(0, t.length, ClickableSpan::class.java).associate {
            it.onClick(v(R.id.tv_agreement))
            t.substring(t.getSpanStart(it), t.getSpanEnd(it)) to shadowOf(a).nextStartedActivity.dataString
        }
        assertEquals(mapOf("《用户协议》" to "http://u", "《隐私政策》" to "http://p"), opened)
    }

    @Test
    fun authRepositoryMapsAnswersToResults() = runBlocking {
        val r = AuthRepository()
        // Before backend() is called nothing answers on the port, so the call must give Error and
        // not throw.
        assertTrue(r.feedback(FeedbackRequest(1, "x", p)) is ApiResult.Error)
        val s = backend()
        assertEquals("手机号格式错误", err(r.getSMS(mapOf(), "123", "login")))
        assertTrue(r.getSMS(mapOf(), p, "login") is ApiResult.Success)
        assertEquals("验证码错误", err(r.login(mapOf(), p, "x")))
        assertTrue((r.login(mapOf(), p, s.smsCodes[p]!!) as ApiResult.Success).data!!.token.isNotEmpty())
        assertEquals(ApiResult.Success("举报已提交，我们会尽快处理"), r.feedback(FeedbackRequest(1, "x", p)))
        // The repository puts its own text right before the server's message, with no separator.
        assertEquals("Failed to get feedback举报内容不能为空", err(r.feedback(FeedbackRequest(1, "", p))))
    }

    @Test
    fun koinStartedByAppGivesTheViewModels() {
        open()
        // Koin's getViewModel on the activity must return the same instance the activity holds.
        assertSame(a.viewModel, a.getViewModel<LoginViewModel>())
        val k = GlobalContext.get()
        // GlobalContext.get() throws when Koin has not been started, so resolving these also
        // proves startup ran.
        listOf(k.get<HomeViewModel>(), k.get<ProfileViewModel>(), k.get<SettingsViewModel>()).forEach { assertNotNull(it) }
    }
}
