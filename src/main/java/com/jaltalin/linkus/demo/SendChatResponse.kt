/*
 * Carries one Boolean, success, with the equals, hashCode and copy that a data class gets.
 */
package com.jaltalin.linkus.demo

data class SendChatResponse(
    val success: Boolean
)
