/*
 * A string posted over EventBus; MineFragment reacts to isLogin.
 */
package com.data.model

data class MessageEvent(val message: String)
