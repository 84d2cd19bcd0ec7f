/*
 * Sends SMS-code, login and feedback requests to an auth service and turns each reply into an
 * ApiResult. Each public method runs the matching request method inside safeApiCall. Each request
 * method builds its own service from ApiClientFactory(2), calls one endpoint and checks the
 * response code. The class holds no fields, so no state is kept between calls.
 */
package app.auth.remote

import app.network.ApiClientFactory
import app.util.safeApiCall
import com.data.model.ApiResult
import com.data.model.FeedbackRequest
import com.data.model.LoginResult
import java.io.IOException

class AuthRepository {

    /**
     * The from value reaches sendSms as its third argument, the one requestSMS calls sign.
     */
    suspend fun getSMS(
        params: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<Any?> = safeApiCall { requestSMS(params, phone, from) }
    suspend fun login(
        params: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginResult?> = safeApiCall { requestLogin(params, phone, code) }
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> = safeApiCall { requestFeedback(request) }

    suspend fun requestSMS(params: Map<String, Any>, phone: String, sign: String): ApiResult<Any?> {
        // A new factory and service are made on every call, so none is reused between requests.
        val authService = ApiClientFactory(2).createAuthService()
        val response = authService.sendSms(params, phone, sign)
        // Only code 200 counts as success; any other code, such as 401, becomes an Error wrapping
        // an IOException with the response message as its text.
        if (response.code == 200) {
            return ApiResult.Success(response.data)
        } else {
            return ApiResult.Error(IOException(response.message.toString()))
        }
    }

    suspend fun requestLogin(
        params: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginResult?> {
        val authService = ApiClientFactory(2).createAuthService()
        // Argument order differs from sendSms: phone and code come first, params last.
        val response = authService.login(phone, code, params)
        if (response.code == 200) {
            return ApiResult.Success(response.data)
        } else {
            return ApiResult.Error(IOException(response.message.toString()))
        }
    }

    suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String> {
        val authService = ApiClientFactory(2).createAuthService()
        val response = authService.getFeedback(request)
        if (response.code == 200) {
            return ApiResult.Success(response.data)
        } else {
            // The prefix and the message are joined with no separator between them.
            return ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }
}
