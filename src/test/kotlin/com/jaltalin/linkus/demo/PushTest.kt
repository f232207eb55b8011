/*
 * Feeds push data to MyFirebaseMessagingService and checks what it leaves behind: preferences,
 * posted notifications, broadcasts and started activities. captured records the named broadcast
 * actions in the order sent, so tests can check both which were sent and their order. Logged out,
 * only check-in and check-out pushes have any effect. Logged in, plain pushes are stored and
 * announced, check-out clears the stored state, check-in refreshes login data, and chat pushes
 * update counts and bubbles.
 */
package com.jaltalin.linkus.demo

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.gson.Gson
import com.jaltalin.linkus.demo.activities.MessagesActivity
import com.jaltalin.linkus.demo.activities.NotificationsActivity
import com.jaltalin.linkus.demo.fcm.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class PushTest : AppTest() {

    /** Delivers a push message as the host does: the messaging service starts with its data. */
    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // Start flags 0 and start id 1. idle() then runs the work the service posted, so checks
        // can follow at once.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        idle()
    }

    @Test
    fun loggedOutOnlyCheckInAndCheckOutGetThrough() {
        val sent = captured("com.hotelcall.SHOW_NOTIFICATION_BUBBLE", "com.hotelcall.CUSTOMER_CHECKIN_REDIRECT")
        // A plain push while logged out stores nothing and sends neither broadcast.
        push("title" to "Pool", "body" to "Opens at 7")
        assertNull(prefs.getString("notifications", null))
        assertTrue(sent.isEmpty())
        push("subtitle" to "customer_checkout", "title" to "Goodbye", "body" to "Thank you")
        assertTrue(prefs.getBoolean("is_customer_checked_out", false))
        push("subtitle" to "customer_checkin", "title" to "Welcome", "body" to "Enjoy your stay")
        assertFalse(prefs.getBoolean("is_customer_checked_out", true))
        // single() also proves that the logged-out check-out sent no captured broadcast.
        assertEquals("Enjoy your stay", sent.single().getStringExtra("checkin_body"))
    }

    @Test
    fun notificationIsStoredFirstPostedAndAnnounced() {
        saveLogin()
        prefs.edit().putString("notifications", """[{"title": "Spa", "body": "Half price", "room_id": "1101",
            "timestamp": "2026-12-01 10:00:00"}]""").commit()
        val sent = captured("com.hotelcall.NEW_NOTIFICATION", "com.hotelcall.SHOW_NOTIFICATION_BUBBLE")
        // The pushed "19:05" is used only in the posted text. The stored timestamp is the arrival
        // time in yyyy-MM-dd HH:mm:ss.
        push("title" to "Pool", "body" to "Opens at 7", "room_id" to "1101", "timestamp" to "19:05")

        val stored = Gson().fromJson(prefs.getString("notifications", null), Array<NotificationItem>::class.java)
        // The new item goes before the one already stored.
        assertEquals(listOf("Pool", "Spa"), stored.map { it.title })
        val arrived = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(stored[0].timestamp)!!
        // The stored arrival time must be within 5 seconds of now.
        assertTrue(abs(System.currentTimeMillis() - arrived.time) < 5000)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Pool", posted.extras.getString(Notification.EXTRA_TITLE))
        // The posted text is the body, a new line, then "Received at: " plus the pushed timestamp.
        assertEquals("Opens at 7\nReceived at: 19:05", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(prefs.getBoolean("has_unread", false))
        assertEquals(1, prefs.getInt("notification_unread_count", 0))
        assertEquals("Pool" to "Opens at 7", prefs.getString("bubble_title", null) to prefs.getString("bubble_body", null))
        assertEquals(listOf("com.hotelcall.NEW_NOTIFICATION", "com.hotelcall.SHOW_NOTIFICATION_BUBBLE"),
            sent.map { it.action }.distinct())
        assertTrue("Pool" in texts(start(NotificationsActivity::class.java).findViewById(R.id.notificationRecycler)))
    }

    @Test
    fun checkoutClearsNotificationsAndReturnsHome() {
        saveLogin()
        // Stored list, count 3 and unread flag are set so the test can see the check-out push
        // clear every one of them.
        prefs.edit().putString("notifications", "[]").putInt("notification_unread_count", 3).putBoolean("has_unread", true).commit()
        val sent = captured("com.hotelcall.CLEAR_NOTIFICATION_LIST", "com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
        push("subtitle" to "customer_checkout", "title" to "Checked out", "body" to "Thank you for staying")
        assertTrue(prefs.getBoolean("is_customer_checked_out", false))
        assertNull(prefs.getString("notifications", null))
        assertEquals(0, prefs.getInt("notification_unread_count", -1))
        assertFalse(prefs.getBoolean("has_unread", true))
        // Without distinct(), each action must be sent exactly once: the list clear before the
        // redirect.
        assertEquals(listOf("com.hotelcall.CLEAR_NOTIFICATION_LIST", "com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT"), sent.map { it.action })
        assertEquals("HomeScreenActivity", nextStartedClass())
    }

    @Test
    fun checkinRefreshesLoginDataAndRedirectsWithTheBody() {
        saveLogin()
        // Starting checked out shows that the check-in push flips the flag back to false.
        prefs.edit().putBoolean("is_customer_checked_out", true).commit()
        server.room("101").addProperty("guest_name", "Ana Silva")
        val sent = captured("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT")
        push("subtitle" to "customer_checkin", "title" to "Welcome", "body" to "Enjoy your stay")
        assertFalse(prefs.getBoolean("is_customer_checked_out", true))
        assertEquals("Enjoy your stay", sent.single().getStringExtra("checkin_body"))
        // login_data is refreshed from the server after the push is handled, so the test waits
        // until the new guest name appears.
        waitFor("login_data from the backend") { "Ana Silva" in prefs.getString("login_data", "")!! }
    }

    @Test
    fun newChatCountsUnreadFromHistoryAwayFromChatAndRefreshesTheChatScreen() {
        saveLogin()
        // last_seen_message_time and the added chat set up the server history from which the
        // unread count is worked out.
        prefs.edit().putString("last_seen_message_time", "2026-12-15T14:05:00.000000Z").commit()
        server.addChat("101", "admin", "Towels are on the way")
        val sent = captured("com.hotelcall.SHOW_CHAT_BUBBLE", "com.hotelcall.NEW_CHAT_MESSAGE", "com.hotelcall.NEW_MESSAGE_ARRIVED")
        push("subtitle" to "new_chat", "title" to "Front Desk", "body" to "Towels are on the way")
        // chat_unread_count goes up to 1 at once. The count from the history, 2 here, follows in a
        // later NEW_CHAT_MESSAGE broadcast and is saved as prev_unread_count.
        assertEquals(1, prefs.getInt("chat_unread_count", 0))
        assertEquals("Front Desk", prefs.getString("chat_bubble_title", null))
        waitFor("the unread count") { sent.any { it.action == "com.hotelcall.NEW_CHAT_MESSAGE" } }
        assertEquals(2, prefs.getInt("prev_unread_count", 0))
        assertEquals(2, sent.last().getIntExtra("chat_unread_count", 0))
        // The bubble broadcast comes before the history-based count.
        assertEquals("com.hotelcall.SHOW_CHAT_BUBBLE", sent.first().action)

        // With the chat screen open, the next push sends NEW_MESSAGE_ARRIVED first and no chat
        // bubble.
        start(MessagesActivity::class.java)
        val before = sent.size
        push("subtitle" to "new_chat", "title" to "Front Desk", "body" to "Anything else?")
        val actions = sent.drop(before).map { it.action }
        assertEquals("com.hotelcall.NEW_MESSAGE_ARRIVED", actions.first())
        assertFalse("com.hotelcall.SHOW_CHAT_BUBBLE" in actions)
    }
}
