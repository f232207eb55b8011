/*
 * Pairs a status string with the LoginData that comes with it.
 */
package com.jaltalin.linkus.demo

data class RoomCallInfoResponse(
    val status: String,
    val data: LoginData
)
