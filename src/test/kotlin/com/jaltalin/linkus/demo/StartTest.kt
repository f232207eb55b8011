/*
 * Checks that the splash screen waits about three seconds, then finishes and opens the intro
 * screen when no login is saved, or the home screen once one is.
 */
package com.jaltalin.linkus.demo

import com.jaltalin.linkus.demo.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

class StartTest : AppTest() {

    private fun splashOpens(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Idling 2900 ms and then 100 ms more brackets the switch: nothing may start by 2.9 s, but
        // by 3.0 s the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(null, nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        return nextStartedClass()
    }

    @Test
    fun splashOpensIntroWhenLoggedOutAndHomeWhenLoggedIn() {
        assertEquals("Splash1Activity", splashOpens())
        saveLogin()
        assertEquals("HomeScreenActivity", splashOpens())
    }
}
