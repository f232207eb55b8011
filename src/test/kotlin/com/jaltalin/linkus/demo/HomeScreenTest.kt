/*
 * Checks the home screen against the test server's room 101. Each test sets the room's flags on
 * the server, starts HomeScreenActivity and, through home(), waits for the room number before
 * checking rows, the web page, colours and dialogs. Other tests change server state after the
 * screen has loaded, then use a pull or a check-in broadcast to make the screen fetch again. The
 * token test instead asserts the logout path: the screen finishes, login opens and every
 * preference is cleared.
 */
package com.jaltalin.linkus.demo

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.jaltalin.linkus.demo.activities.HomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomeScreenTest : AppTest() {

    private fun home() = start(HomeScreenActivity::class.java).also { home ->
        waitFor("room info") { home.text(R.id.roomNo) == "101" }
    }

    @Test
    fun homeShowsRoomFlaggedRowsAndHotelPage() {
        // show_chat "0" hides the messages row. show_room_wifi "yes" also leaves the wifi row
        // hidden, so that value does not count as on.
        changeRoom("show_chat" to "0", "show_room_wifi" to "yes")
        val home = home()
        assertTrue(home.visible(R.id.lay_call))
        assertTrue(home.visible(R.id.lay_room_service))
        assertFalse(home.visible(R.id.lay_messages))
        assertFalse(home.visible(R.id.lay_wifi_room))
        assertEquals("https://hotel.example/services", shadowOf(home.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(home.findViewById<View>(R.id.lay_call).isEnabled)
    }

    @Test
    fun roomWithoutCheckInIsGreyedOutAsCheckedOut() {
        // An empty check-in time makes the screen treat the room as checked out. It shows a
        // Checked Out dialog, disables the call row and greys the chat label with
        // color_shape_normal.
        changeRoom("checkin_date_time" to "")
        val home = home()
        assertEquals("Checked Out", dialogTexts().first())
        assertFalse(home.findViewById<View>(R.id.lay_call).isEnabled)
        assertEquals(home.getColor(R.color.color_shape_normal), home.findViewById<TextView>(R.id.text_chat).currentTextColor)
    }

    @Test
    fun tokenTheServerForgotLogsOut() {
        saveLogin()
        // Once the server no longer knows the saved token, the home screen finishes and opens
        // login.
        server.forgetTokens()
        val home = start(HomeScreenActivity::class.java)
        waitFor("the logout") { home.isFinishing }
        assertEquals("LoginMainActivity", nextStartedClass())
        // Logging out this way clears every stored preference, not just the login data.
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun pullToRefreshAsksTheServerAgain() {
        saveLogin()
        val home = home()
        // The flag changes on the server after the first load, so the wifi row can only hide if
        // the pull fetches again.
        server.room("101").addProperty("show_room_wifi", "0")
        pullToRefresh(home.findViewById(R.id.swipeRefreshLayout))
        waitFor("the new room info") { !home.visible(R.id.lay_wifi_room) }
    }

    @Test
    fun checkInRedirectConfirmsThenWelcomesTheGuest() {
        saveLogin()
        val home = home()
        // Checking out first means the check-in redirect runs from the checked-out state.
        broadcast("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
        // The guest name changes on the server before check-in, so the welcome must use freshly
        // fetched data rather than the saved login.
        server.room("101").addProperty("guest_name", "Ana Silva")
        broadcast("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT") { putExtra("checkin_body", "Enjoy your stay") }
        waitFor("the check-in dialog") { dialogTexts().take(2) == listOf("Check-in Successful", "Enjoy your stay") }
        dialogButton("OK")
        // The paused main looper's clock advances by two seconds, which lets work posted with a
        // delay of up to that length run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        waitFor("the welcome") { dialogTexts().firstOrNull() == "\uD83C\uDF89 Welcome, Ana Silva!" }
        // After the welcome, none of these icons keeps a tint list.
        for (icon in listOf(R.id.icon_phone, R.id.icon_room_service, R.id.icon_chat, R.id.icon_wifi, R.id.btn_notification)) {
            assertEquals(null, home.findViewById<ImageView>(icon).imageTintList)
        }
    }
}
