/*
 * Immutable value holding room_no, password and device_token strings.
 */
package com.jaltalin.linkus.demo

data class LoginRequest(
    val room_no : String,
    val password:String,
    val device_token: String
)
