/*
 * Declares suspend Retrofit endpoints, each wrapped in ApiResponse; paths are relative to the
 * client's base URL, maps and request objects go as JSON bodies, and other values go as headers or
 * query parameters.
 */
package app.network

import com.data.model.AgreementItem
import com.data.model.ApiResponse
import com.data.model.FeedbackRequest
import com.data.model.LoginResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** Every call the app makes to its backend. */
@JvmSuppressWildcards
interface AuthService {
    @GET("agreement/list")
    suspend fun getAgreementList(): ApiResponse<List<AgreementItem?>?>

    /** Issues the device's token. */
    @POST("token")
    suspend fun requestLogin(@Body params: Map<String, String>, @Header("deviceId") deviceId: String): ApiResponse<LoginResult?>

    /** The same token call as [requestLogin]. */
    @POST("token")
    suspend fun login(@Body params: Map<String, Any?>, @Header("deviceId") deviceId: String): ApiResponse<LoginResult?>

    /**
     * Phone and from go in the query string, and params goes as the body.
     */
    @POST("sms/send")
    suspend fun sendSms(@Body params: Map<String, Any>, @Query("phone") phone: String, @Query("from") from: String): ApiResponse<Any?>

    /**
     * Overloads login by its parameters and posts to the login path, with phone and code as query
     * parameters.
     */
    @POST("login")
    suspend fun login(@Query("phone") phone: String, @Query("code") code: String, @Body params: Map<String, Any>): ApiResponse<LoginResult?>

    /**
     * Sends the FeedbackRequest as the JSON body; the answer's data is a String.
     */
    @POST("feedback")
    suspend fun getFeedback(@Body request: FeedbackRequest): ApiResponse<String>
}
