/*
 * Launches SplashActivityZs and checks what it stores in SpUtils: the four agreement links and the
 * device token from the server, and a fixed set of links for the baidu channel with no server
 * running.
 */
package com.mh.clear.stubble

import com.mh.clear.stubble.ui.splash.SplashActivityZs
import common.util.tool.DeviceUtils
import common.util.tool.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartNetworkTest : AppTest() {
    /**
     * Reads the keys in a fixed order: privacy, user, SDK list, detailed list.
     */
    private fun links() = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { SpUtils.getString(it) }
    private fun splash() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    @Test
    fun agreementLinksComeFromBackend() {
        backend(); splash()
        idleUntil { links().all { it.isNotEmpty() } }
        // The server lists types 1, 2, 7 and 8 in that order, built from the request's Host
        // header.
        assertEquals(listOf(1, 2, 7, 8).map { "http://127.0.0.1:18080/agreement/$it.html" }, links())
    }

    @Test
    fun baiduChannelStoresFixedLinks() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        splash()
        // Only six characters after the fixed base are compared; without the base, substringAfter
        // returns the whole string and the check fails.
        assertEquals(listOf("e72bb6", "ec8447", "422d7e", "30e432"), links().map { it.substringAfter("https://h5.protocol.example/protocol-config/jqql/").take(6) })
    }

    @Test
    fun deviceTokenComesFromBackend() {
        SpUtils.put("privacy_accepted", true)
        val s = backend(); splash()
        idleUntil { SpUtils.getString("login_token").isNotEmpty() }
        // The stored token must be the one the server recorded under this device's id.
        assertEquals(s.tokens[DeviceUtils.getUniqueDeviceId()], SpUtils.getString("login_token"))
    }
}
