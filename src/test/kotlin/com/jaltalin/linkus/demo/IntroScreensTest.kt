/*
 * Covers the two screens shown before login. The screen saver must show today's date, ignore back
 * and finish on a touch. The intro screen loads the hotel's base page in its web view, opens login
 * or the screen saver from its rows, and on pull-to-refresh reloads the base page. Its refresh
 * indicator must be off again once the main looper's clock has moved 1.5 seconds.
 */
package com.jaltalin.linkus.demo

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltalin.linkus.demo.activities.ScreenSaverActivity
import com.jaltalin.linkus.demo.activities.Splash1Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

class IntroScreensTest : AppTest() {

    @Test
    fun screenSaverShowsTodayAndClosesOnAnyTouchButNotOnBack() {
        val saver = start(ScreenSaverActivity::class.java)
        // The expected date is built with the same pattern and the default locale, so the check
        // holds in any locale.
        assertEquals(SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(Date()), saver.text(R.id.tvDate))
        saver.onBackPressed()
        assertFalse(saver.isFinishing)
        val now = SystemClock.uptimeMillis()
        // A move at (5, 5) on the root content view is enough to finish the screen, not only a
        // tap.
        saver.findViewById<View>(android.R.id.content)
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5f, 5f, 0))
        assertTrue(saver.isFinishing)
    }

    @Test
    fun introLoadsHotelPageOpensLoginAndScreenSaverAndReloadsOnPull() {
        val intro = start(Splash1Activity::class.java)
        val web = intro.findViewById<WebView>(R.id.webView)
        assertEquals("https://hotel.example/", shadowOf(web).lastLoadedUrl)
        intro.click(R.id.lay_login)
        assertEquals("LoginMainActivity", nextStartedClass())
        intro.click(R.id.lay_turnoff)
        assertEquals("ScreenSaverActivity", nextStartedClass())

        // Moving to another page first shows that a pull reloads the base page rather than the
        // current one.
        web.loadUrl("https://hotel.example/spa")
        pullToRefresh(intro.findViewById(R.id.swipeRefreshLayout))
        assertEquals("https://hotel.example/", shadowOf(web).lastLoadedUrl)
        // 1500 ms of simulated time passes before the indicator check, so the refresh must end
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertFalse(intro.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }
}
