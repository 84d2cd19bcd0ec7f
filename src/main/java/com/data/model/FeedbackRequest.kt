/*
 * The feedback call's body: report type, content and phone.
 */
package com.data.model

data class FeedbackRequest(val type: Int, val content: String, val phone: String)
