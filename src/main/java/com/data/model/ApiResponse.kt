package com.data.model

/** The backend's envelope around every answer. */
class ApiResponse<T>(val code: Int, val message: String?, val data: T)

class AgreementItem(val protocolType: Int, val protocolUrl: String)
