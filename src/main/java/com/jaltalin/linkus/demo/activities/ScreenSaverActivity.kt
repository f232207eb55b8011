/*
 * Shows a dimmed, full-screen date display that closes on any touch and ignores the back key.
 */
package com.jaltalin.linkus.demo.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltalin.linkus.demo.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScreenSaverActivity : Activity() {
    private lateinit var tvDate: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_saver)

        tvDate = findViewById(R.id.tvDate)

        // Set brightness manually
        val layoutParams = window.attributes
        // Overrides brightness for this window only, on the 0 to 1 scale.
        layoutParams.screenBrightness = 0.05f // Low brightness
        window.attributes = layoutParams

        // Immersive mode
        hideSystemUI()

        // Tap anywhere to exit
        findViewById<FrameLayout>(android.R.id.content).setOnTouchListener { _, _ ->
            finish()  // Close ScreenSaverActivity
            // Returning true consumes the touch after closing.
            true
        }

        // The date is set once at creation, so it does not change if the screen stays open past
        // midnight.
        updateDate()
    }


    private fun updateDate() {
        // Gives, for example, "Tue, 05 Mar" in an English locale; names follow the device locale.
        val sdf = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())
        tvDate.text = sdf.format(Date())
    }

    private fun hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly,
        // and they hide again on their own.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }

    override fun onBackPressed() {
        // Block back
    }
}
