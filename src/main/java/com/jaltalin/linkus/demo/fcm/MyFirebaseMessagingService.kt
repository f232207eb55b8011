package com.jaltalin.linkus.demo.fcm

import android.annotation.SuppressLint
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
import com.jaltalin.linkus.demo.AppState
import com.jaltalin.linkus.demo.ChatBadgeUtil
import com.jaltalin.linkus.demo.ChatHistoryResponse
import com.jaltalin.linkus.demo.LoginData
import com.jaltalin.linkus.demo.LoginResponse
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.RetrofitClient
import com.jaltalin.linkus.demo.activities.HomeScreenActivity
import com.jaltalin.linkus.demo.activities.NotificationsActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        sharedPreferences= getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
    }

    private val channelId = "Hotel_Call_Notifications"
    private val channelName = "Hotel Call Notifications"
    private val alertChannelId = "Hotel_Call_Alerts"
    private val alertChannelName = "Hotel Call Alerts"
    private lateinit var loginData: LoginData
    private lateinit var sharedPreferences: SharedPreferences
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("FCM", "Received message: ${remoteMessage.data}")
        val jsonData = sharedPreferences.getString("login_data", null)
        val subtitle = remoteMessage.data["subtitle"] ?: ""

        if (jsonData.isNullOrEmpty()) {
            if (subtitle == "customer_checkin" || subtitle == "customer_checkout" ) {
                Log.d("FCM", "⚠️ login_data missing but processing $subtitle anyway")
            } else {
                Log.d("FCM", "User is logged out. Ignoring non-checkin message.")
                return
            }
        }


        if (remoteMessage.data.isNotEmpty()) {
            val title = remoteMessage.data["title"] ?: "Hotel Notification"
            val body = remoteMessage.data["body"] ?: ""
            val roomId = remoteMessage.data["room_id"] ?: ""
            val timestamp = remoteMessage.data["timestamp"] ?: ""
            val type = remoteMessage.data["subtitle"]

            val finalBody = "$body\nReceived at: $timestamp"

            when (type) {
                "customer_checkin" -> {

                    playDangerAlertSound()
                    fetchRoomInfoOnLaunch()
                    showPersistentNotification(title, finalBody)
                    sharedPreferences.edit().putBoolean("is_customer_checked_out", false).apply()
                    val intent = Intent("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT").apply {
                        putExtra("checkin_body", body)
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    return
                }
                "customer_checkout" -> {

                    playDangerAlertSound()
                    showPersistentNotification(title, finalBody)
                    sharedPreferences.edit()
                        .putBoolean("is_customer_checked_out", true)
                        .remove("notifications")
                        .putInt("notification_unread_count", 0)
                        .putBoolean("has_unread", false)
                        .apply()
                    // ✅ Fully clear backstack & route to the home screen
                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.hotelcall.CLEAR_NOTIFICATION_LIST"))
                    val intent = Intent(this, HomeScreenActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT"))

                    return
                }

                "new_chat" -> {

                    val isOnMessagesActivity = AppState.currentActivity == "MessagesActivity"

                    if (!isOnMessagesActivity) {
                        val newCount = sharedPreferences.getInt("chat_unread_count", 0) + 1

                        sharedPreferences.edit()
                            .putInt("chat_unread_count", newCount)
                            .putString("chat_bubble_title", title)
                            .putString("chat_bubble_body", body)
                            .apply()

                        ChatBadgeUtil.playSound(applicationContext)

                        val bubbleIntent = Intent("com.hotelcall.SHOW_CHAT_BUBBLE")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(bubbleIntent)
                        // refresh the unread chat count from the chat history
                        checkAndUpdateUnreadMessages()
                    } else {
                        // 💬 We are inside MessagesActivity → just tell it to refresh the list
                        val refreshIntent = Intent("com.hotelcall.NEW_MESSAGE_ARRIVED")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent)
                    }
                    return
                }

            }


            saveNotificationToPrefs(title, body, roomId, timestamp)
            showNotification(title, finalBody, roomId, timestamp)
            playDangerAlertSound()
            notifyBellRedDot()


            val currentUnread = sharedPreferences.getInt("notification_unread_count", 0)
            sharedPreferences.edit()
                .putInt("notification_unread_count", currentUnread + 1)
                .putString("bubble_title", title)
                .putString("bubble_body", body)
                .apply()

            // ✅ Trigger bubble in the UI
            val bubbleIntent = Intent("com.hotelcall.SHOW_NOTIFICATION_BUBBLE")
            LocalBroadcastManager.getInstance(this).sendBroadcast(bubbleIntent)
        }
    }


    private fun showNotification(title: String, body: String, roomId: String, timestamp: String) {

        notifyBellRedDot()
        val activityIntent = Intent(this, NotificationsActivity::class.java).apply {
            putExtra("From", "notification")
            putExtra("notificationBodyString", body)
            putExtra("notificationTitleString", title)
            putExtra("Timestamp", timestamp)
            putExtra("RoomID", roomId)
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Create channel if not already created
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(channelId) == null
        ) {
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

        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_notification_white) // ✅ Use correct white silhouette icon
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setAutoCancel(false)
            .setOngoing(false) // ✅ allow swipe dismissal
            .setColor(Color.BLUE) // Optional: accent color
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notificationManager.notify(1, builder.build())
        Log.d("FCM", "Notification displayed with title: $title")
    }

    private fun saveNotificationToPrefs(title: String, body: String, roomId: String, timestamp: String) {
        val existingJson = sharedPreferences.getString("notifications", "[]")
        val list = Gson().fromJson(existingJson, ArrayList::class.java) as ArrayList<Map<String, String>>
        val newItem = mapOf(
            "title" to title,
            "body" to body,
            "room_id" to roomId,
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        )
        list.add(0, newItem)
        sharedPreferences.edit().putString("notifications", Gson().toJson(list)).apply()
        // ✅ Flag unread notifications so the red dot is shown
        sharedPreferences.edit().putBoolean("has_unread", true).apply()
    }

    private fun notifyBellRedDot() {
        val intent = Intent("com.hotelcall.NEW_NOTIFICATION")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun checkAndUpdateUnreadMessages() {
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        val jsonData = prefs.getString("login_data", null) ?: return

        val lastSeen = prefs.getString("last_seen_message_time", "") ?: ""
        val loginData = Gson().fromJson<LoginData>(jsonData, object : TypeToken<LoginData>() {}.type)

        val service = RetrofitClient.instance
        service.getChatHistory(
            room_id = loginData.room_id,
            property_id = loginData.property_id,
            guest_id = loginData.receiver_id,
            receiver_id = loginData.sender_id,
            access_token = loginData.access_token
        ).enqueue(object : Callback<ChatHistoryResponse> {
            override fun onResponse(call: Call<ChatHistoryResponse>, response: Response<ChatHistoryResponse>) {
                if (!response.isSuccessful) return

                val allMessages = response.body()?.chats ?: return
                val unreadMessages = if (lastSeen.isNotEmpty()) {
                    allMessages.filter { it.created_at?.let { created -> created > lastSeen } == true }
                } else {
                    allMessages
                }

                val unreadCount = unreadMessages.size
                val previousCount = prefs.getInt("prev_unread_count", 0)

                // 🔔 play sound only if new unread message arrives
                if ( unreadCount > previousCount) {
                    val lastMsg = unreadMessages.lastOrNull()
                    if (lastMsg?.sender_type == "admin") {
                        ChatBadgeUtil.playSound(this@MyFirebaseMessagingService)
                    }
                }

                // update saved unread count
                prefs.edit().putInt("prev_unread_count", unreadCount).apply()

                // 🔔 send broadcast to update bubble
                val intent = Intent("com.hotelcall.NEW_CHAT_MESSAGE")
                intent.putExtra("chat_unread_count", unreadCount)
                LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(intent)
            }

            override fun onFailure(call: Call<ChatHistoryResponse>, t: Throwable) {
                Log.e("FCM", "Chat API failed", t)
            }
        })
    }




    private fun createNotificationChannelIfNeeded(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(alertChannelId) == null
        ) {
            val channel = NotificationChannel(
                alertChannelId,
                alertChannelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Channel for Hotel Call App"
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                vibrationPattern = longArrayOf(500, 500, 500, 500)
                setSound(
                    Uri.parse("android.resource://${packageName}/${R.raw.danger_sound}"),
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )

            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showPersistentNotification(title: String, body: String) {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannelIfNeeded(notificationManager)

        val builder = NotificationCompat.Builder(this, alertChannelId)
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

        val notificationId = System.currentTimeMillis().toInt()
        notificationManager.notify(notificationId, builder.build())
    }

    private fun playDangerAlertSound() {
        try {
            val mediaPlayer = MediaPlayer.create(this, R.raw.danger_sound)
            mediaPlayer?.setOnCompletionListener { it.release() }
            mediaPlayer?.start()

        } catch (e: Exception) {
            Log.e("FCM", "Failed to play alert sound", e)
        }
    }


   @SuppressLint("SuspiciousIndentation")
   private fun fetchRoomInfoOnLaunch() {
       val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
       val jsonData = prefs.getString("login_data", null)
       if (jsonData != null) {
           loginData = Gson().fromJson(jsonData, object : TypeToken<LoginData>() {}.type)

           val roomInfoService = RetrofitClient.instance
           val call = roomInfoService.getRoomCallInfo(loginData.room_no, loginData.login_code,loginData.access_token)
           Log.e("params", "room no ${loginData.room_no}")


               call.enqueue(object : Callback<LoginResponse> {
                   override fun onResponse(
                   call: Call<LoginResponse>,
                   response: Response<LoginResponse>
               ) {
                   val loginResponse = response.body()
                   Log.e("RoomInfoAPI ", "Response firebase: status ${loginResponse?.status}")

                   if (response.isSuccessful && loginResponse?.status == "true") {
                       loginResponse.data?.let { data ->
                           loginData = data
                           prefs.edit().putString("login_data", Gson().toJson(loginData)).apply()
                       }
                   } else if (loginResponse?.message.equals("Logged Out", ignoreCase = true)) {


                   }
               }

               override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                   Log.e("RoomInfoAPI", "Failure: ${t.localizedMessage}")

               }
           })
       }
   }
}
