package com.jaltalin.linkus.demo

/**
 * An extension of the hotel that the dial pad offers to call.
 */
data class UnassignedExt(
    val extension: String
)
