/*
 * Exercises the guest screens in Robolectric against the test server's room 101, driving each
 * screen through clicks and app broadcasts and checking the dialogs, started activities, views and
 * preferences that result. Shared behaviour such as the room-service and wifi rows is checked on
 * every screen in the screens list. The open helper adds a wait only for the home screen, whose
 * room info arrives after start. The bubble, badge and notification-list tests call saveLogin
 * first. They then write the preference keys that the broadcasts read before sending each
 * broadcast.
 */
package com.jaltalin.linkus.demo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.jaltalin.linkus.demo.activities.HomeScreenActivity
import com.jaltalin.linkus.demo.activities.MessagesActivity
import com.jaltalin.linkus.demo.activities.NotificationsActivity
import com.jaltalin.linkus.demo.activities.RoomServiceActivity
import com.jaltalin.linkus.demo.fcm.NotificationDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GuestScreensTest : AppTest() {
    /**
     * Order matters: the room-service test takes the first three entries, so RoomServiceActivity
     * must stay last to be left out of that loop.
     */
    private val screens = listOf(HomeScreenActivity::class.java, MessagesActivity::class.java,
        NotificationsActivity::class.java, RoomServiceActivity::class.java)

    /** The screen, once the home screen's room info has arrived. */
    private fun open(type: Class<out Activity>) = start(type).also { screen ->
        if (screen is HomeScreenActivity) waitFor("room info") { screen.text(R.id.roomNo) == "101" }
    }

    @Test
    fun roomServiceButtonFollowsServiceUrlAndQrCode() {
        // Each screen is checked for three cases: a service URL with no QR code, neither value,
        // and a QR code with and without a URL.
        for (screen in screens.take(3)) {
            // An empty QR code with a URL present makes the row start RoomServiceActivity
            // directly, with no dialog.
            changeRoom("hotel_service_url" to "https://hotel.example/services", "room_qr_code" to "")
            open(screen).click(R.id.lay_room_service)
            assertEquals(screen.simpleName, "RoomServiceActivity", nextStartedClass())

            // With both values empty, the row shows a Not Available dialog instead of starting
            // anything.
            changeRoom("hotel_service_url" to "", "room_qr_code" to "")
            open(screen).click(R.id.lay_room_service)
            assertTrue(screen.simpleName, "Not Available" in dialogTexts())

            // A QR code always shows the QR dialog. The room-service button and the "or" text in
            // it are visible only when a URL is also set.
            for (withUrl in listOf(true, false)) {
                changeRoom("hotel_service_url" to if (withUrl) "https://hotel.example/services" else "",
                    "room_qr_code" to "https://hotel.example/qr/order-101.png")
                open(screen).click(R.id.lay_room_service)
                val qr = dialog()!!
                assertEquals(withUrl, qr.findViewById<View>(R.id.room_service_button).visibility == View.VISIBLE)
                assertEquals(withUrl, qr.findViewById<View>(R.id.txt_or).visibility == View.VISIBLE)
                if (withUrl) {
                    qr.findViewById<View>(R.id.room_service_button).performClick()
                    assertEquals("RoomServiceActivity", nextStartedClass())
                }
                // The dialog is dismissed so the next iteration's dialog() finds the new one.
                qr.dismiss()
            }
        }
    }

    @Test
    fun wifiButtonShowsQrImageOrNoImageTextAndCloses() {
        for (screen in screens) {
            // The empty code covers the no-image path: tvNoImage shows and imageWifi hides. A
            // non-empty code shows the reverse.
            for (code in listOf("https://hotel.example/qr/wifi-101.png", "")) {
                changeRoom("wifi_qr_code" to code)
                open(screen).click(R.id.lay_wifi_room)
                val wifi = dialog()!!
                assertEquals(code.isEmpty(), wifi.findViewById<View>(R.id.tvNoImage).visibility == View.VISIBLE)
                assertEquals(code.isNotEmpty(), wifi.findViewById<View>(R.id.imageWifi).visibility == View.VISIBLE)
                // The close button must dismiss the dialog itself, which isShowing confirms.
                wifi.findViewById<View>(R.id.btnClose).performClick()
                assertFalse(wifi.isShowing)
            }
        }
    }

    @Test
    fun roomServiceScreenShowsRoomRowsWelcomeAndOrderPage() {
        // show_chat "1" makes the messages row visible, and show_room_wifi "0" hides the wifi row.
        changeRoom("show_room_wifi" to "0", "show_chat" to "1")
        val screen = start(RoomServiceActivity::class.java)
        assertEquals("101", screen.text(R.id.roomNo))
        assertFalse(screen.visible(R.id.lay_wifi_room))
        assertTrue(screen.visible(R.id.lay_messages))
        // Index 1 is used because the welcome text is the second text in the header, after the
        // room row.
        assertEquals("Welcome to the Harbour Hotel", texts(screen.findViewById<ViewGroup>(R.id.headerLayout))[1])
        val web = screen.findViewById<WebView>(R.id.webView)
        // The web view loads the room's POS page for room 101 when room_pos_url is set.
        assertEquals("https://hotel.example/pos/101", shadowOf(web).lastLoadedUrl)
        for ((id, opens) in listOf(R.id.btnHome to "HomeScreenActivity", R.id.btn_notification to "NotificationsActivity",
                R.id.lay_messages to "MessagesActivity")) {
            screen.click(id)
            assertEquals(opens, nextStartedClass())
        }
        // Both an empty value and the literal text "null" count as missing, and each falls back to
        // the same fixed support page.
        for (missing in listOf("", "null")) {
            changeRoom("room_pos_url" to missing)
            val fallback = start(RoomServiceActivity::class.java).findViewById<WebView>(R.id.webView)
            assertEquals("https://support.hotel.example/hc/article_attachments/21013076295570", shadowOf(fallback).lastLoadedUrl)
        }
    }

    @Test
    fun notificationsScreenListsStoredNotificationsUntilCleared() {
        saveLogin()
        assertTrue(start(NotificationsActivity::class.java).visible(R.id.tvNoNotifications))
        // has_unread is set true so the test can see that opening the screen clears it.
        prefs.edit().putBoolean("has_unread", true).putString("notifications", """[
            {"title": "Pool", "body": "Opens at 7", "room_id": "1101", "timestamp": "2026-12-16 19:05:00"},
            {"title": "Spa", "body": "Half price", "room_id": "1101", "timestamp": "yesterday"}]""").commit()
        val screen = start(NotificationsActivity::class.java)
        val list = texts(screen.findViewById(R.id.notificationRecycler))
        // Each row yields title, body, then time. A timestamp in yyyy-MM-dd HH:mm:ss form is
        // rewritten as day, month name, year and 12-hour time. The unparseable "yesterday" is
        // shown as stored.
        assertEquals(listOf("Pool", "Opens at 7", "16 December 2026 7:05 PM", "Spa", "Half price", "yesterday"), list)
        // Opening the list marks notifications read: the flag becomes false and the red dot hides.
        assertFalse(prefs.getBoolean("has_unread", true))
        assertFalse(screen.visible(R.id.red_dot))

        // The clear broadcast swaps the list for the empty text and also removes the stored JSON,
        // so a later start also shows nothing.
        broadcast("com.hotelcall.CLEAR_NOTIFICATION_LIST")
        assertTrue(screen.visible(R.id.tvNoNotifications))
        assertFalse(screen.visible(R.id.notificationRecycler))
        assertNull(prefs.getString("notifications", null))
    }

    @Test
    fun notificationBubbleShowsStoredTextAndOpensNotifications() {
        saveLogin()
        val home = open(HomeScreenActivity::class.java)
        // With an unread count of 1 the bubble holds only title and body. The count text appears
        // once the count reaches 2.
        prefs.edit().putString("bubble_title", "Pool").putString("bubble_body", "Opens at 7")
            .putInt("notification_unread_count", 1).commit()
        broadcast("com.hotelcall.SHOW_NOTIFICATION_BUBBLE")
        assertEquals(listOf("Pool", "Opens at 7"), texts(home.findViewById(R.id.bubble_container)))
        prefs.edit().putInt("notification_unread_count", 2).commit()
        broadcast("com.hotelcall.SHOW_NOTIFICATION_BUBBLE")
        // The comparison uses a set because this check pins only which texts appear, not where the
        // count sits among them.
        assertEquals(setOf("Pool", "Opens at 7", "2"), texts(home.findViewById(R.id.bubble_container)).toSet())

        // Tapping the bubble opens notifications, resets the unread count to 0 and removes the
        // bubble container from the view tree.
        home.click(R.id.bubble_content)
        assertEquals("NotificationsActivity", nextStartedClass())
        assertEquals(0, prefs.getInt("notification_unread_count", -1))
        assertNull(home.findViewById(R.id.bubble_container))
    }

    @Test
    fun chatBubbleShowsStoredTextAndOpensChat() {
        saveLogin()
        val home = open(HomeScreenActivity::class.java)
        prefs.edit().putString("chat_bubble_title", "Front Desk").putString("chat_bubble_body", "Towels are on the way")
            .putInt("chat_unread_count", 1).commit()
        broadcast("com.hotelcall.SHOW_CHAT_BUBBLE")
        assertEquals(listOf("Front Desk", "Towels are on the way"), texts(home.findViewById(R.id.chat_bubble_container)))
        prefs.edit().putInt("chat_unread_count", 3).commit()
        broadcast("com.hotelcall.SHOW_CHAT_BUBBLE")
        // A chat unread count above 1, here 3, makes the count badge visible on the chat bubble.
        assertTrue(home.visible(R.id.chat_count_badge))

        home.click(R.id.chat_bubble_content)
        assertEquals("MessagesActivity", nextStartedClass())
        // Opening chat from the bubble resets chat_unread_count to 0, as the notification bubble
        // does for its own count.
        assertEquals(0, prefs.getInt("chat_unread_count", -1))
        assertNull(home.findViewById(R.id.chat_bubble_container))
    }

    @Test
    fun closedScreensNoLongerShowBubblesOrClearTheirList() {
        saveLogin()
        prefs.edit().putString("notifications", """[{"title": "Pool", "body": "Opens at 7", "room_id": "1101", "timestamp": "today"}]""")
            .commit()
        // Each screen, plus the dial pad, is destroyed before the broadcasts go out. No chat
        // bubble may appear afterwards, and the notifications screen must keep its list. This
        // shows that destroyed screens no longer act on these actions.
        for (screen in screens + DialPadActivity::class.java) {
            val screenController = Robolectric.buildActivity(screen).setup()
            // The controller is built directly rather than through open(), so the room-info wait
            // is repeated here.
            if (screen == HomeScreenActivity::class.java) waitFor("room info") { screenController.get().text(R.id.roomNo) == "101" }
            val closed = screenController.pause().stop().destroy().get()
            prefs.edit().putString("chat_bubble_title", "Front Desk").putString("chat_bubble_body", "Towels are on the way").commit()
            broadcast("com.hotelcall.SHOW_CHAT_BUBBLE")
            broadcast("com.hotelcall.CLEAR_NOTIFICATION_LIST")
            assertNull(screen.simpleName, closed.findViewById(R.id.chat_bubble_container))
            if (closed is NotificationsActivity) assertTrue(closed.visible(R.id.notificationRecycler))
        }
    }

    @Test
    fun chatBadgeFollowsNewMessagesAndHidesOnceSeen() {
        saveLogin()
        val home = open(HomeScreenActivity::class.java)
        assertFalse(home.visible(R.id.chatBadge))
        // The badge text comes from the broadcast's chat_unread_count extra, so 4 is shown as "4".
        broadcast("com.hotelcall.NEW_CHAT_MESSAGE") { putExtra("chat_unread_count", 4) }
        assertTrue(home.visible(R.id.chatBadge))
        assertEquals("4", home.text(R.id.chatBadge))
        // This broadcast is sent straight through the application, limited to this app's package,
        // then idle() is called before the badge is checked.
        app.sendBroadcast(Intent("MESSAGES_SEEN").setPackage(app.packageName))
        idle()
        assertFalse(home.visible(R.id.chatBadge))
    }

    @Test
    fun pushBroadcastIsKeptAsBulletinOnlyWhenLoggedIn() {
        // The same push intent is sent twice: once logged out, when nothing is stored, and once
        // after saveLogin, when exactly one bulletin is stored.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.notification.title", "Pool")
            .putExtra("gcm.notification.body", "Opens at 7").putExtra("chat_type", "info")
        app.sendBroadcast(push)
        idle()
        assertTrue(NotificationDb(app).use { it.getAllBulletineData() }.isEmpty())
        saveLogin()
        app.sendBroadcast(push)
        idle()
        val bulletin = NotificationDb(app).use { it.getAllBulletineData() }.single()
        // createdAt is copied from the stored row because it is set on arrival, so only its
        // yyyy-MM-dd HH:mm:ss shape is checked below.
        assertEquals(Bulletin("Pool", "Opens at 7", "info", bulletin.createdAt), bulletin)
        assertTrue(bulletin.createdAt.matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
    }
}
