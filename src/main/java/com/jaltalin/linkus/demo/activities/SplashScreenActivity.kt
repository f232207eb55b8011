/*
 * Shows the splash layout and initializes Firebase. After a 3000 ms delay on the main thread, it
 * opens the home screen if a saved login entry exists in the HotelAppPrefs preferences, or the
 * first intro screen if not, and then finishes itself.
 */
package com.jaltalin.linkus.demo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseApp
import com.jaltalin.linkus.demo.R

class SplashScreenActivity : BaseActivityNew(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)


        Log.d("SplashActivity", "Initializing Firebase...")
        FirebaseApp.initializeApp(this)
        Log.d("SplashActivity", "Firebase initialized.")

        // After a short delay, open home if logged in, otherwise the intro screens
        Handler(Looper.getMainLooper()).postDelayed({
            val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            val savedJson = prefs.getString("login_data", null)
            // Only a missing entry leads to the intro; an empty saved string still counts as
            // logged in here.
            if (savedJson != null) {
                startActivity(Intent(this, HomeScreenActivity::class.java))
            } else {
                startActivity(Intent(this, Splash1Activity::class.java))
            }
            finish()
        }, 3000)
    }
}
