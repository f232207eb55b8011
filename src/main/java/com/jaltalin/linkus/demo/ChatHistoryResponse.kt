/*
 * Chat history reply with nullable status and message, and a non-nullable list of chats.
 */
package com.jaltalin.linkus.demo

data class ChatHistoryResponse(
    val status: String?,
    val msg: String?,
    val chats: List<ChatMessage>
)
