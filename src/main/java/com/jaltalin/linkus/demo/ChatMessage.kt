/*
 * One chat entry with nullable sender type, text and creation timestamp.
 */
package com.jaltalin.linkus.demo

data class ChatMessage(
    val sender_type: String?,
    val message: String?,
    val created_at: String?
)
