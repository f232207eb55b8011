/*
 * Shows the guest's notifications stored as a JSON list in the "HotelAppPrefs" shared preferences,
 * and keeps the unread flags and bubble keys in that store in step while the screen is on display.
 * onCreate wires the RecyclerView to notificationList, fills the header from stored login data and
 * loads the list. The message-seen and chat-badge receivers live from onResume to onPause, and the
 * new-notification receiver from onStart to onStop. That receiver reloads the list and clears the
 * unread state, so new notifications arriving while the screen is open never leave a red dot
 * behind.
 */
package com.jaltalin.linkus.demo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.databinding.ActivityNotificationsBinding

class NotificationsActivity : BaseActivityNew() {

    private lateinit var binding: ActivityNotificationsBinding
    /**
     * Bound to the main looper; onDestroy removes roomCallInfoRunnable from it when one is set.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var roomCallInfoRunnable: Runnable? = null
    /**
     * This same list instance is handed to the adapter, so it must be changed in place, never
     * reassigned, for the adapter to see updates.
     */
    private val notificationList = mutableListOf<NotificationItem>()
    private lateinit var notificationAdapter: NotificationAdapter
    /**
     * Assigned only when "login_data" JSON exists in prefs, and read only inside those branches,
     * so an absent login never touches the uninitialized property.
     */
    private lateinit var loginData: LoginData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the insets controller hides the status bars; when
            // insetsController is null nothing is hidden.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Initialize RecyclerView
        binding.notificationRecycler.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before loadNotificationsFromPrefs runs, because that method calls
        // notifyDataSetChanged on this lateinit property.
        notificationAdapter = NotificationAdapter(notificationList)
        binding.notificationRecycler.adapter = notificationAdapter
        // Register bubble receivers
        RoomServiceActivity.BubbleReceiverRegistrar.register(this)
        val sharedPref = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // Null when no login was ever saved, which leaves the room number and subtitle as the
        // layout defines them.
        val json = sharedPref.getString("login_data", null)

        if (json != null) {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(json, type)
            binding.roomNo.text = loginData.room_no
            // The subtitle is picked by position as the third child of headerLayout; if that child
            // is not a TextView the cast yields null and no text is set.
            val headerSubtitle = binding.headerLayout.getChildAt(2) as? TextView
            headerSubtitle?.text = loginData.default_msg

        }

        // Load notifications from SharedPreferences
        loadNotificationsFromPrefs()

        // Load from SharedPreferences
        if (json != null) {
            // Decodes the same JSON again and writes the same room number and subtitle as the
            // block above.
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(json, type)

            binding.roomNo.text = loginData.room_no

            val guestName = loginData.guest_name

            // Set default welcome message to the subtitle TextView
            val headerSubtitle = binding.headerLayout.getChildAt(2) as? TextView
            headerSubtitle?.text = loginData.default_msg
        }

        binding.btnHome.setOnClickListener {
            startActivity(Intent(this, HomeScreenActivity::class.java))
        }

        binding.layRoomService.setOnClickListener {
            startActivity(Intent(this, RoomServiceActivity::class.java))
        }

        binding.layMessages.setOnClickListener {
            startActivity(Intent(this, MessagesActivity::class.java))
        }

        binding.layCall.setOnClickListener {
            // Call handling is passed to LoginHelper with this activity as the context.
            LoginHelper.handleLayCallClick(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any still-pending posted runnable so it cannot run after the activity is gone.
        roomCallInfoRunnable?.let { handler.removeCallbacks(it) }
        RoomServiceActivity.BubbleReceiverRegistrar.unregister(this)

    }



    override fun onResume() {
        super.onResume()
        // Marks this screen as current only while resumed; onPause sets it back to null.
        AppState.setCurrentActivity("NotificationsActivity")
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // Opening the screen counts as reading: the unread flag is cleared and the red dot hidden.
        prefs.edit().putBoolean("has_unread", false).apply()
        binding.redDot.visibility = View.GONE
        // Registered as not exported, so "MESSAGES_SEEN" is delivered only from inside the app.
        registerReceiver(messageSeenReceiver, IntentFilter("MESSAGES_SEEN"), RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            chatBadgeReceiver,
            IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE")
        )
        // Update badge from unread count in SharedPreferences
        updateBadgeFromPrefs()
        // The bubble is hidden and then its prefs keys are cleared, so later reads of these keys
        // do not bring it back.
        NotificationBubbleManager.hide(this)

        // Resets the unread count to 0 and drops the bubble title and body; apply writes them in
        // the background.
        getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            .edit()
            .putInt("notification_unread_count", 0)
            .putBoolean("show_notification_bubble", false)
            .remove("notification_bubble_title")
            .remove("notification_bubble_body")
            .apply()
    }

    override fun onPause() {
        super.onPause()
        AppState.setCurrentActivity(null)
        // Each onResume registers both receivers once, so each onPause unregisters exactly what
        // was registered.
        unregisterReceiver(messageSeenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBadgeReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Matches the registration made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
    }

    private val messageSeenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Hides the chat badge on any "MESSAGES_SEEN" broadcast, whatever the intent carries.
            binding.chatBadge.visibility = View.GONE
        }
    }

    private val chatBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra gives 0, which hides the badge.
            val unreadCount = intent?.getIntExtra("chat_unread_count", 0) ?: 0
            updateBadgeUI(unreadCount)
        }
    }

    override fun getChatBadgeView() = binding.chatBadge

    private fun updateBadgeFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // Seeds the badge from "prev_unread_count", not from the "chat_unread_count" key the
        // bubble receiver reads.
        val count = prefs.getInt("prev_unread_count", 0)
        updateBadgeUI(count)
    }

    private fun updateBadgeUI(count: Int) {
        getChatBadgeView()?.apply {
            // A count of 3 shows the badge with text "3"; 0 or less hides it, though its text is
            // still set.
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = "$count"
        }
    }
    override fun onStart() {
        super.onStart()
        // Close floating bubble immediately if it's showing
        val closeIntent = Intent("com.hotelcall.CLOSE_FLOATING_NOTIFICATION")
        // Sent on every start, before the notification receiver below is registered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent)

        // Register receiver to update notifications
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationReceiver,
            IntentFilter("com.hotelcall.NEW_NOTIFICATION")
        )
    }
    /**
     * On each new-notification broadcast, reloads the list from prefs, then clears unread state,
     * the red dot and the bubble.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The list is reloaded first, so it already holds the new item when the unread state
            // is cleared.
            loadNotificationsFromPrefs()

            // Reset notification unread count
            val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            // Clears the same keys as onResume, plus the has_unread flag.
            prefs.edit()
                .putBoolean("has_unread", false)
                .putInt("notification_unread_count", 0)
                .putBoolean("show_notification_bubble", false)
                .remove("notification_bubble_title")
                .remove("notification_bubble_body")
                .apply()
            // Hide red dot
            binding.redDot.visibility = View.GONE
            // Hide notification bubble
            NotificationBubbleManager.hide(this@NotificationsActivity)
        }
    }

    private fun loadNotificationsFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // A missing key falls back to "[]", which parses to an empty list.
        val json = prefs.getString("notifications", "[]")

        val type = object : TypeToken<List<NotificationItem>>() {}.type
        // The TypeToken keeps the generic element type, so Gson builds NotificationItem objects
        // rather than maps.
        val updatedList: List<NotificationItem> = Gson().fromJson(json, type)

        // clear followed by addAll keeps the list instance the adapter holds.
        notificationList.clear()
        notificationList.addAll(updatedList)
        notificationAdapter.notifyDataSetChanged()

        // Show/hide empty message
        if (notificationList.isEmpty()) {
            // With an empty list, the empty-state text replaces the recycler.
            binding.tvNoNotifications.visibility = View.VISIBLE
            binding.notificationRecycler.visibility = View.GONE
        } else {
            binding.tvNoNotifications.visibility = View.GONE
            binding.notificationRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Without a call to super, the back button leaves the user on this screen.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    // Registers a receiver that shows the chat bubble
    object BubbleReceiverRegistrar {
        /**
         * Each call adds a new receiver for "com.hotelcall.SHOW_CHAT_BUBBLE" that reads the bubble
         * title, body and count from prefs on every broadcast.
         */
        fun register(activity: Activity) {
            val chatReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                    val unreadCount = prefs.getInt("chat_unread_count", 0)
                    val title = prefs.getString("chat_bubble_title", null)
                    val body = prefs.getString("chat_bubble_body", null)
                    // The bubble is shown only when both title and body are non-empty; for
                    // example, a stored title with a null body shows nothing.
                    if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                        ChatBubbleManager.show(activity, title, body, unreadCount)
                    }
                }
            }
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(chatReceiver, IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE"))
        }
        fun unregister(activity: Activity) {
        }
    }

}
