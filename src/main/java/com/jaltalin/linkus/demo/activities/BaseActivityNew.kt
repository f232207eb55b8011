package com.jaltalin.linkus.demo.activities

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. A screen with a chat badge returns it from getChatBadgeView.
 */
open class BaseActivityNew : AppCompatActivity() {
    open fun getChatBadgeView(): TextView? = null
}
