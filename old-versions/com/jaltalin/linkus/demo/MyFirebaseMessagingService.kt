/*
 * Handles incoming push messages for a logged-in hotel room session, turning each data payload
 * into notifications, alert sounds, stored counters and local broadcasts that on-screen activities
 * listen for. The handler first checks for saved login data, then picks a path from the "subtitle"
 * field: checkout, checkin, chat, or a general notification. The chat path and the checkin path
 * also start asynchronous Retrofit calls that read login data from the same "HotelAppPrefs" file
 * and write results back to it. All state is shared through that preferences file and through
 * broadcast action strings, not through fields.
 */
package com.jaltalin.linkus.demo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Assigned only inside fetchRoomInfoOnLaunch, once from saved JSON and again from a successful
     * response, and read only after those assignments.
     */
    private lateinit var loginData: LoginData
    private val channelId = "Hotel_Call_Notifications"
    private val channelName = "Hotel Call Notifications"
    /**
     * Set in onCreate, which the platform runs before any onMessageReceived call, so the handler
     * can read it without a null check.
     */
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("FCM", "Received message: ${remoteMessage.data}")

        // A missing or empty "login_data" string counts as logged out, so the message is dropped
        // with no notification, sound or broadcast.
        val jsonData = sharedPreferences.getString("login_data", null)
        if (jsonData.isNullOrEmpty()) {
            Log.d("FCM", "User is logged out. Ignoring FCM message.")
            return
        }

        val data = remoteMessage.data
        // A message with an empty data map does nothing beyond the log line above.
        if (data.isNotEmpty()) {
            val title = data["title"] ?: "Hotel Notification"
            val body = data["body"] ?: ""
            val roomId = data["room_id"] ?: ""
            val timestamp = data["timestamp"] ?: ""
            val subtitle = data["subtitle"]
            // For example, body "Room service" with no timestamp gives "Room service\nReceived at:
            // " as the displayed text.
            val fullBody = "$body\nReceived at: $timestamp"

            // Each named subtitle ends with return, so only unmatched or missing subtitles reach
            // the general notification path below.
            when (subtitle) {
                "customer_checkout" -> {
                    playDangerAlertSound()
                    showPersistentNotification(title, fullBody)

                    // Stores the checkout state before broadcasting, so a receiver that reads this
                    // flag sees the new value.
                    sharedPreferences.edit().putBoolean("is_customer_checked_out", true).apply()

                    val intent = Intent("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    return
                }

                "customer_checkin" -> {
                    playDangerAlertSound()
                    // Starts a network request and returns at once, so the notification and
                    // broadcast below are sent before any room info arrives.
                    fetchRoomInfoOnLaunch()
                    showPersistentNotification(title, fullBody)

                    sharedPreferences.edit().putBoolean("is_customer_checked_out", false).apply()
                    val intent = Intent("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT")
                    intent.putExtra("checkin_body", body)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    return
                }

                "new_chat" -> {
                    // Reads a shared app-wide field, so this check is only as current as the last
                    // activity that set AppState.currentActivity.
                    val isOnMessagesActivity = AppState.currentActivity == "MessagesActivity"

                    if (!isOnMessagesActivity) {
                        // Adds one to the stored count, starting from 0 when the key is absent, so
                        // three chats away from the messages screen give a count of 3.
                        val chatCount = sharedPreferences.getInt("chat_unread_count", 0) + 1
                        sharedPreferences.edit()
                            .putInt("chat_unread_count", chatCount)
                            .putString("chat_bubble_title", title)
                            .putString("chat_bubble_body", body)
                            .apply()

                        ChatBadgeUtil.playSound(applicationContext)
                        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.hotelcall.SHOW_CHAT_BUBBLE"))
                        // Recounts unread chats from the server, independently of the local
                        // counter incremented above.
                        checkAndUpdateUnreadMessages()
                    } else {
                        val intent = Intent("com.hotelcall.NEW_MESSAGE_ARRIVED")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                    return
                }
            }

            // The saved list feeds the notifications screen, while showNotification posts the
            // system notification that opens it.
            saveNotificationToPrefs(title, body, roomId, timestamp)
            showNotification(title, fullBody ,roomId, timestamp)
            playDangerAlertSound()
            notifyBellRedDot()

            // Counts the same way as the chat counter, but under separate keys, so the
            // notification badge and the chat badge stay independent.
            val notiCount = sharedPreferences.getInt("notification_unread_count", 0) + 1
            sharedPreferences.edit()
                .putInt("notification_unread_count", notiCount)
                .putString("bubble_title", title)
                .putString("bubble_body", body)
                .apply()

            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.hotelcall.SHOW_NOTIFICATION_BUBBLE"))
        }
    }

    private fun showNotification(title: String, body: String, roomId: String, timestamp: String) {
        notifyBellRedDot()
        val intent = Intent(this, NotificationsActivity::class.java).apply {
            putExtra("From", "notification")
            putExtra("notificationBodyString", body)
            putExtra("notificationTitleString", title)
            putExtra("Timestamp", timestamp)
            putExtra("RoomID", roomId)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the screen with the most recent message's data.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel settings are fixed once a channel exists, so this block and
            // createNotificationChannelIfNeeded share one channel id and whichever runs first sets
            // its lights, vibration and sound.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Channel for Hotel Call App"
                    enableLights(true)
                    lightColor = Color.BLUE
                    enableVibration(true)
                    vibrationPattern = longArrayOf(100, 200, 300, 400)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_notification_white)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setAutoCancel(false)
            .setOngoing(false)
            .setColor(Color.BLUE)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // The fixed id 1 makes each general notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1, notificationBuilder.build())
        Log.d("FCM", "Notification displayed with title: $title")
    }


    private fun saveNotificationToPrefs(title: String, body: String, roomId: String, timestamp: String) {
        val json = sharedPreferences.getString("notifications", "[]")
        // Gson reads untyped JSON into maps, and a missing key falls back to "[]", which yields an
        // empty list.
        val list = Gson().fromJson(json, ArrayList::class.java) as ArrayList<Map<String, String>>

        val newItem = mapOf(
            "title" to title,
            "body" to body,
            "room_id" to roomId,
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        )
        // Inserting at index 0 keeps the list newest first.
        list.add(0, newItem)

        val gson = Gson()
        val updatedJson = gson.toJson(list)

        sharedPreferences.edit().putString("notifications", updatedJson).apply()
        // Sets the unread flag in a separate apply, so the list and the flag are written by two
        // distinct edits.
        sharedPreferences.edit().putBoolean("has_unread", true).apply()
    }

    private fun notifyBellRedDot() {
        val intent = Intent("com.hotelcall.NEW_NOTIFICATION")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun checkAndUpdateUnreadMessages() {
        val sharedPrefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // Ends without a request when no login data is saved, since every request parameter comes
        // from it.
        val jsonData = sharedPrefs.getString("login_data", null) ?: return
        val lastSeenTime = sharedPrefs.getString("last_seen_message_time", "")

        val type = object : TypeToken<LoginData>() {}.type
        val loginData: LoginData = Gson().fromJson(jsonData, type)

        val retrofit = Retrofit.Builder()
            .baseUrl("https://hotelcall.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val api = retrofit.create(ApiService::class.java)

        val call = api.getChatHistory(
            loginData.room_id,
            loginData.property_id,
            loginData.receiver_id,
            loginData.sender_id,
            loginData.access_token
        )

        call.enqueue(object : Callback<ChatHistoryResponse> {
            override fun onResponse(
                call: Call<ChatHistoryResponse>,
                response: Response<ChatHistoryResponse>
            ) {
                if (response.isSuccessful) {
                    val messages = response.body()?.chats ?: return
                    // With no saved last-seen time, every returned chat counts as unread.
                    val unreadMessages = if (lastSeenTime.isNullOrEmpty()) {
                        messages // All messages are unread if lastSeen is empty
                    } else {
                        // Compares timestamps as strings, which matches time order only when both
                        // use the same fixed-width, most-significant-first format; chats without a
                        // created_at are never counted.
                        messages.filter { it.created_at != null && it.created_at > lastSeenTime }
                    }

                    val unreadCount = unreadMessages.size
                    val lastCount = sharedPrefs.getInt("prev_unread_count", 0)

                    // The sound plays only when the count rises, for example from 2 to 3, and only
                    // if the last unread item in the returned order came from an admin.
                    if (unreadCount > lastCount) {
                        val latestMsg = unreadMessages.lastOrNull()
                        if (latestMsg?.sender_type == "admin") {
                            ChatBadgeUtil.playSound(this@MyFirebaseMessagingService)
                        }
                    }

                    // Saves the new count so the next response is compared against it, even when
                    // it drops.
                    sharedPrefs.edit().putInt("prev_unread_count", unreadCount).apply()

                    val broadcastIntent = Intent("com.hotelcall.NEW_CHAT_MESSAGE")
                    broadcastIntent.putExtra("chat_unread_count", unreadCount)
                    LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService)
                        .sendBroadcast(broadcastIntent)
                }
            }

            override fun onFailure(call: Call<ChatHistoryResponse>, t: Throwable) {
                Log.e("FCM", "Chat API failed", t)
            }
        })
    }

    /**
     * Builds the same channel id as showNotification but with red lights, a longer vibration and
     * the bundled alert sound.
     */
    private fun createNotificationChannelIfNeeded(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val existingChannel = notificationManager.getNotificationChannel(channelId)
            if (existingChannel == null) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Channel for Hotel Call App"
                    enableLights(true)
                    lightColor = Color.RED
                    enableVibration(true)
                    vibrationPattern = longArrayOf(500, 500, 500, 500)

                    // The sound is attached to the channel, so it plays through the system
                    // whenever this channel is created first, in addition to playDangerAlertSound.
                    setSound(
                        Uri.parse("android.resource://$packageName/${R.raw.danger_sound}"),
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                }

                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    private fun showPersistentNotification(title: String, body: String) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannelIfNeeded(notificationManager)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_notification_white)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.new_logo))
            .setAutoCancel(false)
            .setOngoing(false)
            .setColor(Color.BLUE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)


        // Using the current millisecond as the id gives each checkin or checkout notice its own
        // entry instead of replacing earlier ones.
        val notificationId = System.currentTimeMillis().toInt()
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun playDangerAlertSound() {
        try {
            // MediaPlayer.create returns null when it cannot load the resource, which the safe
            // calls below skip, and the completion listener releases each player after one
            // playback.
            val mediaPlayer = MediaPlayer.create(this, R.raw.danger_sound)
            mediaPlayer?.setOnCompletionListener { it.release() }
            mediaPlayer?.start()
        } catch (e: Exception) {
            Log.e("FCM", "Failed to play alert sound", e)
        }
    }

    private fun fetchRoomInfoOnLaunch() {
        val shared = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        val savedLoginData = shared.getString("login_data", null)
        if (savedLoginData != null) {
            val type = object : TypeToken<LoginData>() {}.type
            // Replaces the loginData field with the saved session before the request is built from
            // its room number, login code and token.
            loginData = Gson().fromJson(savedLoginData, type)

            val retrofit = Retrofit.Builder()
                .baseUrl("https://hotelcall.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val apiService = retrofit.create(ApiService::class.java)
            val call = apiService.getRoomCallInfo(loginData.room_no,loginData.login_code,loginData.access_token)
            Log.e("params", "room no ${loginData.room_no}" + "login code" + "${loginData.login_code}")

            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    val res = response.body()
                    Log.e("RoomInfoAPI ", "Response firebase: ${Gson().toJson(res)}")

                    // Only a successful response whose status is the string "true" and whose data
                    // is present updates loginData and writes it back under the "login_data
                    // firebase" key.
                    if (response.isSuccessful && res?.status == "true") {
                        res.data?.let {
                            loginData = it
                            shared.edit().putString("login_data firebase", Gson().toJson(loginData)).apply()
                        }
                    } else if (res?.message.equals("Logged Out", ignoreCase = true)) {
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    Log.e("RoomInfoAPI", "Failure: ${t.localizedMessage}")
                }
            })
        }
    }
}
