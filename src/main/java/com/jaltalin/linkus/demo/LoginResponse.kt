/*
 * Immutable value; @SerializedName maps the JSON key msg onto message.
 */
package com.jaltalin.linkus.demo

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("msg")
    val message: String?,
    val status: String,
    val data: LoginData
)
