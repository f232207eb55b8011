/*
 * Immutable value pairing an extension with its username, local IP and login sign.
 */
package com.jaltalin.linkus.demo

data class AssignedExt(
    val extension: String,
    val jaltalin_username: String,
    val jaltalin_local_ip: String,
    val jaltalin_login_sign: String
)
