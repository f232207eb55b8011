/*
 * Stores incoming push notification extras as bulletin rows while a user is logged in. Each
 * broadcast checks the saved login entry and stamps the current device time. It then reads the
 * title, body and chat type from the intent extras and inserts one row through NotificationDb;
 * nothing is shown to the user here.
 */
package com.jaltalin.linkus.demo.fcm

import android.content.Context
import android.content.Intent
import androidx.legacy.content.WakefulBroadcastReceiver
import com.jaltalin.linkus.demo.Bulletin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationReceiver : WakefulBroadcastReceiver() {

    private var title: String? = null
    private var message: String? = null
    private var chatType: String? = null
    private var db: NotificationDb? = null
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private lateinit var currentDatetime: String

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        val savedJson = prefs.getString("login_data", null)

        // An empty saved string counts as logged out too, so no row is written.
        if (savedJson.isNullOrEmpty()) {
            println("\uD83D\uDD15 User is logged out, ignoring background notification")
            return
        }
        db = NotificationDb(context)

        val now = Date()
        // The stored date is the time of receipt in the default time zone, not a value sent with
        // the message.
        currentDatetime = simpleDateFormat.format(now)
        println("NotificationReceiver currentDatetime: $currentDatetime")

        val extras = intent.extras
        // Without extras nothing is stored; missing keys inside them default to empty strings.
        if (extras != null) {
            title = extras.getString("gcm.notification.title", "")
            message = extras.getString("gcm.notification.body", "")
            chatType = extras.getString("chat_type", "")

            println("Received Title: $title")
            println("Received Message: $message")
            println("Received Chat Type: $chatType")

            val bulletinModel = Bulletin(
                title = title ?: "",
                message = message ?: "",
                chat_type = chatType ?: "",
                createdAt = currentDatetime
            )
            // The insert also closes the database it opened.
            db?.addBulletineNotificationTable(bulletinModel)
        }
    }
}
