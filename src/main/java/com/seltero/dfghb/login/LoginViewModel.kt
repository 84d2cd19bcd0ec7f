/*
 * Sends phone login and SMS-code requests through the repository on the IO dispatcher, then
 * publishes each outcome to LiveData. Success data goes to loginResult or smsResult, and any
 * failure's exception message goes to the shared errorMessage. Both methods return the Job given
 * back by fetchAsLiveData.
 */
package com.seltero.dfghb.login

import androidx.lifecycle.MutableLiveData
import com.common.base.mvvm.BaseViewModel
import com.data.model.ApiResult
import com.data.model.LoginResult
import app.auth.remote.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository: AuthRepository) : BaseViewModel() {

    val loginResult = MutableLiveData<LoginResult>()
    val smsResult = MutableLiveData<Any?>()
    /**
     * Both requests write here, so an observer can't tell which call failed.
     */
    val errorMessage = MutableLiveData<String>()

    fun login(params: Map<String, Any>, phone: String, code: String): Job {
        return fetchAsLiveData {
            // The LiveData writes after this block run back on the caller's context, because
            // LiveData.value must be set on the main thread.
            val result = withContext(Dispatchers.IO) {
                repository.login(params, phone, code)
            }
            when (result) {
                is ApiResult.Success -> loginResult.value = result.data
                is ApiResult.Error -> errorMessage.value = result.exception.message
            }
        }
    }

    fun sendSms(params: Map<String, Any>, phone: String, from: String): Job {
        return fetchAsLiveData {
            val result = withContext(Dispatchers.IO) {
                repository.getSMS(params, phone, from)
            }
            when (result) {
                is ApiResult.Success -> smsResult.value = result.data
                is ApiResult.Error -> errorMessage.value = result.exception.message
            }
        }
    }
}
