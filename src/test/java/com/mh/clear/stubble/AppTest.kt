package com.mh.clear.stubble

import android.os.Environment
import android.os.Looper
import backend.BackendServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Common ground of the app's tests: after each test Koin is stopped and the default EventBus dropped
 * (activities of earlier tests stay registered on it); the backend stand-in is at hand.
 */
abstract class AppTest {
    private var server: BackendServer? = null

    /** The backend stand-in on the port that the app's api_base_url names. */
    fun backend(): BackendServer = server ?: BackendServer().start().also { server = it }

    @After
    fun tearDownApp() {
        server?.stop()
        stopKoin()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Writes [n] bytes to [name] on external storage. */
    fun file(name: String, n: Int) =
        File(Environment.getExternalStorageDirectory(), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(n)) }

    /** Runs the main looper until [done] holds, for network answers and background threads. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
