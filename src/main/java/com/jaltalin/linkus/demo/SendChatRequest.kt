/*
 * Carries one chat message to send, with access_token, sender_type and message named as the
 * backend's chat send reads them.
 */
package com.jaltalin.linkus.demo

data class SendChatRequest(
    val room_id: String,
    val property_id: String,
    val guest_id: String,
    val receiver_id: String,
    val access_token: String,
    val sender_type: String,
    val message: String
)
