package app.util

import com.data.model.ApiResult

/** Runs the call; an exception, a dead server included, becomes an Error. */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
