/*
 * Passes type to ApiClientFactory and returns the AuthService that it builds.
 */
package cleaner.network.api

import app.network.ApiClientFactory
import app.network.AuthService

class RetrofitFactory(private val type: Int) {
    fun create(): AuthService = ApiClientFactory(type).createAuthService()
}
