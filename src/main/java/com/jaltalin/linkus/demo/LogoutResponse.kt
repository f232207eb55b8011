/*
 * Immutable value with a required status and an optional msg.
 */
package com.jaltalin.linkus.demo

data class LogoutResponse(
    val status: String,
    val msg: String?
)
