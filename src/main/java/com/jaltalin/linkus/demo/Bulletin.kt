/*
 * Mutable bulletin record with title, message, chat type and timestamp, all defaulting empty.
 */
package com.jaltalin.linkus.demo

data class Bulletin(
    var title: String = "",
    var message: String = "",
    var chat_type: String = "",
    var createdAt: String = ""
)
