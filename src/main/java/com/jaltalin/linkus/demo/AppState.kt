/*
 * Process-wide holder for the current activity name, null until assigned.
 */
package com.jaltalin.linkus.demo

object AppState {
    var currentActivity: String? = null
}
