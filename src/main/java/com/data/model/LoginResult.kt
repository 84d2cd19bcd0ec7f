/*
 * The data of the token and login answers, holding only the token.
 */
package com.data.model

data class LoginResult(val token: String)
