/*
 * Immutable value of four non-null strings: title, body, room_id and timestamp.
 */
package com.jaltalin.linkus.demo

data class NotificationItem(
    val title: String,
    val body: String,
    val room_id: String,
    val timestamp: String
)
