/*
 * Shows the guest's stored notification list and a row of room shortcuts, with the
 * SharedPreferences file "HotelAppPrefs" as the shared store for notifications, unread counts and
 * bubble state. onCreate parses login_data to decide which shortcuts appear, then fills the list.
 * Local broadcasts then drive updates: NEW_NOTIFICATION reloads the list, CLEAR_NOTIFICATION_LIST
 * empties it, and NEW_CHAT_MESSAGE and MESSAGES_SEEN change the chat badge. Each receiver is
 * registered and unregistered in a matching pair of lifecycle callbacks, and every resume clears
 * the notification unread flags and hides the notification bubble.
 */
package com.jaltalin.linkus.demo.activities

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.AppState
import com.jaltalin.linkus.demo.ChatBubbleManager
import com.jaltalin.linkus.demo.LoginData
import com.jaltalin.linkus.demo.LoginHelper
import com.jaltalin.linkus.demo.NotificationBubbleManager
import com.jaltalin.linkus.demo.NotificationItem
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.adapter.NotificationAdapter
import com.jaltalin.linkus.demo.databinding.ActivityNotificationsBinding

class NotificationsActivity : BaseActivityNew() {
    /**
     * Supplies this screen's badge to the base activity and to updateBadgeUI; it reads binding, so
     * it only works after onCreate has inflated the layout.
     */
    override fun getChatBadgeView(): TextView? = binding.chatBadge
    private lateinit var binding: ActivityNotificationsBinding
    private lateinit var loginData: LoginData
    private lateinit var notificationAdapter: NotificationAdapter
    /**
     * onDestroy removes this runnable from the handler when it is non-null.
     */
    private var roomCallInfoRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The adapter is given this same list instance, so every change here must be followed by
     * notifyDataSetChanged for the RecyclerView to show it.
     */
    private val notificationList = mutableListOf<NotificationItem>()

    private val messageSeenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Hides the badge outright without reading a count, because the messages have been
            // seen.
            binding.chatBadge.visibility = View.GONE
        }
    }
    private val chatBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context?, i: Intent?) {
            // A null intent or a missing extra gives 0, which hides the badge; an extra of 3 shows
            // "3".
            val count = i?.getIntExtra("chat_unread_count", 0) ?: 0
            updateBadgeUI(count)
        }
    }

    private val notificationReceiver = object : BroadcastReceiver() {
        // Runs only between onStart and onStop, while the list is on screen, so a new notification
        // counts as read at once and the unread and bubble keys are reset.
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reload the notification list from SharedPreferences
            loadNotificationsFromPrefs()

            // Reset values
            getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).edit()
                .putBoolean("has_unread", false)
                .putInt("notification_unread_count", 0)
                .putBoolean("show_notification_bubble", false)
                .remove("notification_bubble_title")
                .remove("notification_bubble_body")
                .apply()

            // Hide red dot and bubble
            binding.redDot.visibility = View.GONE
            NotificationBubbleManager.hide(this@NotificationsActivity)
        }


    }
    private val clearNotificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 1. Clear notification list
            notificationList.clear()
            // Clearing in memory alone would not last; removing the "notifications" key below
            // makes the next load fall back to "[]" and stay empty.
            notificationAdapter.notifyDataSetChanged()

            // 2. Clear notifications in SharedPreferences
            val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
            prefs.edit()
                .remove("notifications")
                .putInt("notification_unread_count", 0)
                .putBoolean("has_unread", false)
                .apply()

            // 3. Update UI
            binding.tvNoNotifications.visibility = View.VISIBLE
            binding.notificationRecycler.visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.notificationRecycler.layoutManager = LinearLayoutManager(this)
        notificationAdapter = NotificationAdapter(notificationList)
        binding.notificationRecycler.adapter = notificationAdapter
        // Registers a chat bubble receiver tied to this activity instance; onDestroy unregisters
        // it.
        BubbleReceiverRegistrar.register(this)

        // Load login data
        val dataString = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).getString("login_data", null)
        // When login_data is missing, loginData stays uninitialised and the shortcuts keep the
        // visibility set in the layout.
        if (dataString != null) {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(dataString, type)

            // Visibility based on loginData
            binding.layCall.visibility = if (loginData.show_contact_for_room_assistance == "1") View.VISIBLE else View.GONE
            binding.layMessages.visibility = if (loginData.show_chat == "1") View.VISIBLE else View.GONE
            binding.layWifiRoom.visibility = if (loginData.show_room_wifi == "1") View.VISIBLE else View.GONE
            binding.layRoomService.visibility = if (loginData.show_call_for_room_service == "1") View.VISIBLE else View.GONE
            binding.roomNo.text=loginData.room_no

            // Set default message in header
            binding.headerLayout.getChildAt(2)?.let {
                if (it is TextView) it.text = loginData.default_msg
            }
        }

        // Must come after the adapter is created, because loadNotificationsFromPrefs notifies
        // notificationAdapter.
        loadNotificationsFromPrefs()


        // Click Listeners
        binding.btnHome.setOnClickListener {
            startActivity(Intent(this, HomeScreenActivity::class.java))
        }

        binding.layTurnoff.setOnClickListener {
             val intent = Intent(this, ScreenSaverActivity::class.java)
            startActivity(intent)
        }

        binding.layRoomService.setOnClickListener {
            startActivity(Intent(this, RoomServiceActivity::class.java))
        }


        // A view keeps only one click listener, so this listener is the one a tap on
        // layRoomService runs.
        binding.layRoomService.setOnClickListener {
            val baseUrl = loginData.hotel_service_url.orEmpty()
            val qrUrl = loginData.room_qr_code.orEmpty()

            // orEmpty turns null into "", so these four cases cover every combination; for
            // example, a service URL with no QR code opens RoomServiceActivity directly.
            when {
                // Case 1: BaseUrl available, QR empty → open directly
                baseUrl.isNotEmpty() && qrUrl.isEmpty() -> {
                    val intent = Intent(this, RoomServiceActivity::class.java)
                    startActivity(intent)
                }

                // Case 2: Both empty → show not available message
                baseUrl.isEmpty() && qrUrl.isEmpty() -> {
                    AlertDialog.Builder(this)
                        .setTitle("Not Available")
                        .setMessage("You cannot Place order. Please contact the Room Service for further assistance.")
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                        .show()
                }

                // Case 3: BaseUrl available + QR available → show QR dialog with Continue button
                baseUrl.isNotEmpty() && qrUrl.isNotEmpty() -> {
                    // Both the service URL and the QR code exist, so the dialog offers the QR code
                    // with a Continue button and the "or" text between them.
                    showQrDialog(qrUrl, showContinueButton = true,showOrButton =true )
                }

                // Case 4: BaseUrl empty + QR available → show QR dialog without Continue button
                baseUrl.isEmpty() && qrUrl.isNotEmpty() -> {
                    showQrDialog(qrUrl, showContinueButton = false,showOrButton =false)
                }
            }
        }


        binding.layMessages.setOnClickListener {
            startActivity(Intent(this, MessagesActivity::class.java))
        }
        binding.layCall.setOnClickListener {
           LoginHelper.handleLayCallClick(this)
        }

        binding.layWifiRoom.setOnClickListener {
            // The dialog cannot be cancelled with back or an outside tap, so btnClose is the only
            // way to close it.
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_wifi_image)
            dialog.setCancelable(false)

            val imageWifi = dialog.findViewById<ImageView>(R.id.imageWifi)
            val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
            val tvNoImage = dialog.findViewById<TextView>(R.id.tvNoImage)

            val imageUrl = loginData.wifi_qr_code
            // A null or empty wifi_qr_code shows the no-image text instead of starting a Glide
            // load.
            if (imageUrl.isNullOrEmpty()) {
                // Show "No image found" message
                tvNoImage.visibility = View.VISIBLE
                imageWifi.visibility = View.GONE
            } else {
                // Show image
                tvNoImage.visibility = View.GONE
                imageWifi.visibility = View.VISIBLE
                Glide.with(this).load(imageUrl).into(imageWifi)
            }

            btnClose.setOnClickListener { dialog.dismiss() }

            dialog.show()

            // Width & Height wrap_content
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = attributes
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                attributes = params
            }
        }





    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending callback so it cannot run against a destroyed activity.
        roomCallInfoRunnable?.let { handler.removeCallbacks(it) }
        BubbleReceiverRegistrar.unregister(this)


    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so AppState names this screen only while it is in
        // the foreground.
        AppState.currentActivity = "NotificationsActivity"
        // Reset unread flag for notification icon
        getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
            .edit()
            .putBoolean("has_unread", false)
            .apply()

        binding.redDot.visibility = View.GONE

        // Register receiver to clear notification list from hotel
        LocalBroadcastManager.getInstance(this).registerReceiver(
            clearNotificationReceiver,
            IntentFilter("com.hotelcall.CLEAR_NOTIFICATION_LIST")
        )
        // This receiver is registered on the Context rather than with LocalBroadcastManager, so
        // MESSAGES_SEEN must be sent with sendBroadcast; local broadcasts never reach it.
        registerReceiver(messageSeenReceiver, IntentFilter("MESSAGES_SEEN"),RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(chatBadgeReceiver, IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE"))
        // Takes the starting badge value from "prev_unread_count", a different key from the
        // "chat_unread_count" that the bubble receiver reads.
        updateBadgeFromPrefs()
        NotificationBubbleManager.hide(this)

        // Reset notification unread flags
        getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).edit()
            .putInt("notification_unread_count", 0)
            .putBoolean("show_notification_bubble", false)
            .remove("notification_bubble_title")
            .remove("notification_bubble_body")
            .apply()
    }

    override fun onBackPressed() {
        // Disable back press for this activity
    }

    override fun onPause() {
        super.onPause()
        AppState.currentActivity = null
        // Mirrors the registrations in onResume; Context.unregisterReceiver throws when the
        // receiver is not registered, so the two callbacks must stay paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearNotificationReceiver)
        unregisterReceiver(messageSeenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBadgeReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so new notifications reload the list only while
        // the activity is visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
    }

    private fun updateBadgeFromPrefs() {
        val count = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).getInt("prev_unread_count", 0)
        updateBadgeUI(count)
    }

    private fun updateBadgeUI(count: Int) {
        // A count of 0 or less hides the badge; the text is still set, so it is already correct
        // when the badge is shown again.
        getChatBadgeView()?.let {
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
            it.text = count.toString()
        }
    }

    override fun onStart() {
        super.onStart()

        // Close floating notification on entering NotificationsActivity
        val closeIntent = Intent("com.hotelcall.CLOSE_FLOATING_NOTIFICATION")
        // Sent before the receiver is registered, asking any floating notification to close now
        // that the full list is on screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent)
        // Register for realtime notification updates
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationReceiver,
            IntentFilter("com.hotelcall.NEW_NOTIFICATION")
        )
    }

    private fun loadNotificationsFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val type = object : TypeToken<List<NotificationItem>>() {}.type
        // A missing key falls back to "[]", which parses to an empty list and shows the
        // empty-state text below.
        val json = Gson().fromJson<List<NotificationItem>>(prefs.getString("notifications", "[]"), type)

        notificationList.clear()
        notificationList.addAll(json)
        notificationAdapter.notifyDataSetChanged()
        if (notificationList.isEmpty()) {
            binding.tvNoNotifications.visibility = View.VISIBLE
            binding.notificationRecycler.visibility = View.GONE
        } else {
            binding.tvNoNotifications.visibility = View.GONE
            binding.notificationRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * The QR image loads through Glide for every call; the two flags only decide whether the
     * Continue button and the "or" text are visible.
     */
    private fun showQrDialog(qrCodeUrl: String, showContinueButton: Boolean, showOrButton: Boolean) {
        val qrDialog = android.app.Dialog(this)
        qrDialog.setContentView(R.layout.dilaog_room_service_qr)

        val qrImage = qrDialog.findViewById<android.widget.ImageView>(R.id.imageroomqr)
        val btnContinue = qrDialog.findViewById<android.widget.Button>(R.id.room_service_button)
        val btnClose = qrDialog.findViewById<android.widget.ImageButton>(R.id.btnClose)
        val or = qrDialog.findViewById<android.widget.TextView>(R.id.txt_or)

        Glide.with(this).load(qrCodeUrl).into(qrImage)

        // Show/hide Continue button
        btnContinue.visibility = if (showContinueButton) View.VISIBLE else View.GONE
        or.visibility = if (showOrButton) View.VISIBLE else View.GONE

        btnContinue.setOnClickListener {
            // Dismisses the dialog before starting RoomServiceActivity, so the dialog does not
            // stay attached to this activity.
            qrDialog.dismiss()
            startActivity(Intent(this, RoomServiceActivity::class.java))
        }

        btnClose.setOnClickListener { qrDialog.dismiss() }

        qrDialog.setCancelable(false)
        qrDialog.show()
    }

    /**
     * Keeps one receiver per activity in a map, so unregister can find the exact receiver object
     * that register created.
     */
    object BubbleReceiverRegistrar {
        private val receivers = mutableMapOf<Activity, BroadcastReceiver>()

        fun register(activity: Activity) {
            val filter = IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE")
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Reads the sender, message and count from preferences rather than from the
                    // intent, and shows the bubble only when both the sender and the message are
                    // non-empty.
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                    val count = prefs.getInt("chat_unread_count", 0)
                    val sender = prefs.getString("chat_bubble_title", null)
                    val message = prefs.getString("chat_bubble_body", null)

                    if (!sender.isNullOrEmpty() && !message.isNullOrEmpty()) {
                        ChatBubbleManager.show(activity, sender, message, count)
                    }
                }
            }
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)
            // Stores the receiver under the activity that registered it; the map holds the
            // activity until unregister removes the entry.
            receivers[activity] = receiver
        }

        fun unregister(activity: Activity) {
            // remove returns null for an activity that was never registered, so the call then does
            // nothing.
            receivers.remove(activity)?.let { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
        }
    }



}
