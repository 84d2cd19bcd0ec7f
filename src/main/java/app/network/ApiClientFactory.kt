/*
 * Each createAuthService call builds a new Retrofit instance, with Gson converting bodies, and
 * returns the AuthService implementation that Retrofit generates.
 */
package app.network

import com.mh.clear.stubble.R
import com.shared.app.App
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClientFactory(private val type: Int) {
    /** The backend's address is the string resource api_base_url. */
    fun createAuthService(): AuthService = Retrofit.Builder()
        .baseUrl(App.getContext().getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthService::class.java)
}
