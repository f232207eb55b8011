/*
 * Shows a hotel guest's chat with staff and the room's service tiles. onCreate reads the saved
 * login record from the "HotelAppPrefs" preferences, uses its flags to show or hide the call,
 * chat, Wi-Fi and room service tiles, and starts a Retrofit load of the chat history into a
 * ChatAdapter list. Sending a message posts it, clears the input on success and reloads the
 * history, which stores the newest message time as "last_seen_message_time" and broadcasts
 * "MESSAGES_SEEN". The preferences file is shared state: onResume checks "is_customer_checked_out"
 * and clears the chat bubble keys, and onResume and onDestroy write the seen time again. Receivers
 * registered in onResume and removed in onPause reload the list on new messages and show a red
 * dot, while BubbleReceiverRegistrar keeps bubble receivers from onCreate until onDestroy.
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
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.AppState
import com.jaltalin.linkus.demo.ChatBadgeUtil
import com.jaltalin.linkus.demo.ChatBubbleManager
import com.jaltalin.linkus.demo.ChatHistoryResponse
import com.jaltalin.linkus.demo.LoginData
import com.jaltalin.linkus.demo.LoginHelper
import com.jaltalin.linkus.demo.NotificationBubbleManager
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.RetrofitClient
import com.jaltalin.linkus.demo.SendChatRequest
import com.jaltalin.linkus.demo.SendChatResponse
import com.jaltalin.linkus.demo.adapter.ChatAdapter
import com.jaltalin.linkus.demo.databinding.ActivityMessagesBinding

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagesActivity : BaseActivityNew() {
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var loginData: LoginData

    private lateinit var binding: ActivityMessagesBinding
    /**
     * Size of the chat list from the last non-empty successful fetch. It starts at 0, so the first
     * non-empty fetch always counts as having new messages.
     */
    private var lastChatSize = 0
    /**
     * Hides the chat badge when a "MESSAGES_SEEN" broadcast arrives. onResume registers it as not
     * exported, so only this app's broadcasts reach it.
     */
    private val messageSeenReceiver =
        object : android.content.BroadcastReceiver() {
            override fun onReceive(
                context: android.content.Context?,
                intent: android.content.Intent?,
            ) {
                // findViewById returns null when the current layout has no view with this id, so
                // the badge is touched only when it is found.
                val badgeView = findViewById<TextView>(R.id.chatBadge)
                if (badgeView != null) {
                    badgeView.visibility = View.GONE
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The send button starts disabled. The text watcher below enables it once the input holds
        // non-blank text.
        binding.sendButton.isEnabled = false
        // Registered here and unregistered in onDestroy, so the bubble receivers stay active for
        // the whole life of the activity, not only while it is resumed.
        BubbleReceiverRegistrar.register(this)

        val sharedPref = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val json = sharedPref.getString("login_data", null)
        // The login record is kept as JSON under "login_data" and parsed back into LoginData with
        // Gson through a TypeToken.
        if (json != null) {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(json, type)

            // Each flag is a string. Only the exact value "1" shows its tile, and any other value,
            // null included, hides it.
            binding.layCall.visibility =
                if (loginData.show_contact_for_room_assistance == "1") View.VISIBLE else View.GONE
            binding.layMessages.visibility =
                if (loginData.show_chat == "1") View.VISIBLE else View.GONE
            binding.layWifiRoom.visibility =
                if (loginData.show_room_wifi == "1") View.VISIBLE else View.GONE
            binding.layRoomService.visibility =
                if (loginData.show_call_for_room_service == "1") View.VISIBLE else View.GONE
            binding.roomNo.text = loginData.room_no

            val headerLayout = binding.headerLayout
            // The welcome text is taken to be the third child of the header. The as? cast yields
            // null when that child is not a TextView, and then no text is set.
            val welcomeTextView = headerLayout.getChildAt(2) as? TextView
            welcomeTextView?.text = loginData.default_msg
        }

        // The fetch starts before the adapter exists. Retrofit on Android delivers enqueue
        // callbacks on the main thread after onCreate returns, and by then chatAdapter has been
        // assigned.
        fetchChatHistory(scrollToBottom = true)

        chatAdapter =
            ChatAdapter(
                guestName = loginData.guest_name,
                roomNumber = loginData.room_no,
            )

        // Set adapter and layout manager here
        binding.recyclerChat.adapter = chatAdapter
        binding.recyclerChat.layoutManager = LinearLayoutManager(this)


        // Swipe refresh listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads the history. Both callbacks of fetchChatHistory reset the
            // spinner.
            fetchChatHistory(scrollToBottom = true)
        }


        binding.btnHome.setOnClickListener {
            val intent = Intent(this, HomeScreenActivity::class.java)
            startActivity(intent)
        }

        binding.layTurnoff.setOnClickListener {
            val intent = Intent(this, ScreenSaverActivity::class.java)
            startActivity(intent)
        }

        binding.layRoomService.setOnClickListener {

            // A null URL or QR code is treated as empty, so the four branches below cover every
            // mix of empty and non-empty. For example, url "a" with code "" opens
            // RoomServiceActivity directly, while url "" with code "b" shows the QR dialog without
            // Continue or OR.
            val rawHotelServiceUrl = loginData.hotel_service_url ?: ""
            val rawRoomQrCode = loginData.room_qr_code ?: ""

            when {
                rawHotelServiceUrl.isNotEmpty() && rawRoomQrCode.isEmpty() -> {
                    // Only hotel_service_url → directly open RoomServiceActivity
                    val intent = Intent(this, RoomServiceActivity::class.java)
                    startActivity(intent)
                }
                rawHotelServiceUrl.isEmpty() && rawRoomQrCode.isEmpty() -> {
                    // Both empty → show alert
                    AlertDialog.Builder(this)
                        .setTitle("Not Available")
                        .setMessage("You cannot Place order. Please contact the Room Service for further assistance.")
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                        .show()
                }
                rawHotelServiceUrl.isNotEmpty() && rawRoomQrCode.isNotEmpty() -> {
                    // Both available → show QR dialog with continue and OR visible
                    showQrDialog(rawRoomQrCode, true, true)
                }
                rawHotelServiceUrl.isEmpty() && rawRoomQrCode.length > 0 -> {
                    // Only room_qr_code → show QR dialog, continue and OR invisible
                    showQrDialog(rawRoomQrCode, false, false)
                }
            }
        }

        binding.layCall.setOnClickListener {
            LoginHelper.handleLayCallClick(this)
        }

        binding.btnNotification.setOnClickListener {
            val intent = Intent(this, NotificationsActivity::class.java)
            startActivity(intent)
        }

        binding.layWifiRoom.setOnClickListener {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_wifi_image)
            dialog.setCancelable(false)

            val imageWifi = dialog.findViewById<ImageView>(R.id.imageWifi)
            val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
            val tvNoImage = dialog.findViewById<TextView>(R.id.tvNoImage)

            val imageUrl = loginData.wifi_qr_code

            // A null or empty wifi_qr_code shows the placeholder text instead of an image.
            if (imageUrl.isNullOrEmpty()) {
                // Show "No Image Available"
                tvNoImage.visibility = View.VISIBLE
                imageWifi.visibility = View.GONE
            } else {
                // Load image
                tvNoImage.visibility = View.GONE
                imageWifi.visibility = View.VISIBLE

                Glide.with(this)
                    .load(imageUrl)
                    .into(imageWifi)
            }

            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
            // The window is adjusted after show(). A transparent background lets the dialog's own
            // layout draw its shape, wrapped to its content and centred.
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = attributes
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.CENTER
                attributes = layoutParams
            }
        }

        // Enable the send button only for non-blank input
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // isNullOrBlank keeps the button disabled for input that holds only whitespace.
                binding.sendButton.isEnabled = !s.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.sendButton.setOnClickListener {
            // The trimmed text is what gets sent. The emptiness check repeats the watcher's rule
            // in case the click arrives anyway.
            val message = binding.messageInput.text.toString().trim()
            if (message.isNotEmpty()) {
                sendChatMessage(message)
            }
        }

        // The close-keyboard button is looked up with findViewById rather than through the
        // binding. The focus listener shows it only while the input has focus.
        val closeKeyboardButton = findViewById<LinearLayout>(R.id.btn_close_keyboard)

        // Toggle visibility of close keyboard button
        binding.messageInput.setOnFocusChangeListener { _, hasFocus ->
            closeKeyboardButton.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        // Logic to close the keyboard
        closeKeyboardButton.setOnClickListener {
            // Hides the soft keyboard for the input's window, then clears focus. Clearing focus
            // also fires the focus listener, which hides this button.
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)

            binding.messageInput.clearFocus()

            // Hide the button after closing
            closeKeyboardButton.visibility = View.GONE
        }


    }


    /**
     * Loads the whole chat history for this room and guest, then updates the list, the empty state
     * and the seen time. scrollToBottom forces a scroll to the last message even when the count
     * has not grown.
     */
    private fun fetchChatHistory(
        scrollToBottom: Boolean,
    ) {

        val request = RetrofitClient.instance.getChatHistory(
            room_id = loginData.room_id,
            property_id = loginData.property_id,
            guest_id = loginData.receiver_id,
            receiver_id = loginData.sender_id,
            access_token = loginData.access_token,
        )


        request.enqueue(object : Callback<ChatHistoryResponse> {
            override fun onResponse(
                call: Call<ChatHistoryResponse>,
                response: Response<ChatHistoryResponse>,
            ) {
                // The spinner is stopped first, so it stops for every response, whether or not it
                // succeeded.
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    Log.e("Message reponse ",response.toString())
                    val chatHistoryResponse = response.body()
                    // The progress bar is hidden only on a successful HTTP response. Failures
                    // leave it as it is.
                    binding.progressBar.visibility = View.GONE
                    // The server reports an ended session as status "false" with msg "Logged Out",
                    // compared ignoring case. In that case the user is logged out and the list is
                    // left untouched.
                    if (chatHistoryResponse?.status == "false" && chatHistoryResponse.msg.equals(
                            "Logged Out",
                            true
                        )
                    ) {
                        performLogout("You have been logged out.")
                        return
                    }

                    val chatList = chatHistoryResponse?.chats ?: emptyList()
                    // The created_at of the last element is taken as the newest message time. It
                    // is null for an empty list, and then no seen time is stored.
                    val lastBroadcastedCreatedAt = chatList.lastOrNull()?.created_at

                    if (!lastBroadcastedCreatedAt.isNullOrEmpty()) {
                        val prefs =
                            this@MessagesActivity.getSharedPreferences(
                                "HotelAppPrefs",
                                MODE_PRIVATE
                            )
                        // apply() writes to the preferences asynchronously. onDestroy and onResume
                        // later overwrite this key with the adapter's last message time.
                        prefs.edit()
                            .putString("last_seen_message_time", lastBroadcastedCreatedAt)
                            .apply()

                        // Notify MessagesActivity that messages are seen
                        val seenIntent = Intent("MESSAGES_SEEN")
                        this@MessagesActivity.sendBroadcast(seenIntent)
                    }
                    // For an empty result only visibility changes. The adapter keeps its previous
                    // list, now hidden.
                    if (chatList.isEmpty()) {
                        binding.recyclerChat.visibility = View.GONE
                        binding.emptyMessageText.visibility = View.VISIBLE
                    } else {
                        binding.recyclerChat.visibility = View.VISIBLE
                        binding.emptyMessageText.visibility = View.GONE

                        // Compared against the old size before lastChatSize is updated. For
                        // example, 5 earlier and 7 now gives true, and a refresh that again
                        // returns 7 gives false.
                        val hasNewMessages = chatList.size > lastChatSize
                        val lastMsg = chatList.lastOrNull()
                        lastChatSize = chatList.size

                        chatAdapter.submitList(chatList)

                        if (scrollToBottom || hasNewMessages){
                            // chatList is non-empty in this branch, so the position is at least 0.
                            binding.recyclerChat.smoothScrollToPosition(chatList.size - 1)
                        }
                        if (hasNewMessages && lastMsg?.sender_type == "admin" && !lastBroadcastedCreatedAt.isNullOrEmpty()) {
                            lastMsg.created_at!!.compareTo(lastBroadcastedCreatedAt)
                        }
                    }
                }
            }

            // On a network failure only the spinner is stopped and the error logged. The list and
            // the progress bar stay unchanged.
            override fun onFailure(call: Call<ChatHistoryResponse>, t: Throwable) {
                binding.swipeRefreshLayout.isRefreshing = false

                Log.e("Meesage reponse ",t.toString() )

            }
        })
    }


    /**
     * Posts one guest message and reloads the history after the server accepts it. The button is
     * disabled at once so a second tap cannot send the same text while the request is in flight.
     */
    private fun sendChatMessage(message: String) {
        // 1. Disable send button immediately
        binding.sendButton.isEnabled = false

        // 2. Prepare request
        val request = SendChatRequest(
            room_id = loginData.room_id,
            property_id = loginData.property_id,
            guest_id = loginData.sender_id,
            receiver_id = loginData.receiver_id,
            access_token = loginData.access_token,
            sender_type = "guest",
            message = message
        )

        // 3. Call API
        RetrofitClient.instance.sendChatMessage(request)
            .enqueue(object : Callback<SendChatResponse> {
                override fun onResponse(
                    call: Call<SendChatResponse>,
                    response: Response<SendChatResponse>,
                ) {
                    // Success needs both an HTTP 2xx and success == true in the body. Clearing the
                    // input also fires the text watcher, which disables the button.
                    if (response.isSuccessful && response.body()?.success == true) {
                        binding.messageInput.setText("") // Clear message
                        fetchChatHistory(scrollToBottom = true)
                    }
                    // Keep button disabled until text exists again
                    binding.sendButton.isEnabled = false
                }

                // The input text is kept on failure, so re-enabling the button lets the guest
                // resend the same message.
                override fun onFailure(call: Call<SendChatResponse>, t: Throwable) {
                    // Re-enable on failure
                    binding.sendButton.isEnabled = true
                }
            })

    }

    /**
     * Clears every key in "HotelAppPrefs", login data and seen time included, before the dialog
     * appears. Pressing OK opens the login screen with CLEAR_TASK and NEW_TASK so no earlier
     * screen stays in the back stack.
     */
    private fun performLogout(message: String) {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        prefs.edit().clear().apply()

        AlertDialog.Builder(this)
            .setTitle("Logged Out")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                val intent = Intent(this, LoginMainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
            .show()
    }


    /**
     * Removes the bubble receivers and stores the adapter's last message time as the seen time,
     * replacing whatever fetchChatHistory saved.
     */
    override fun onDestroy() {
        super.onDestroy()
        BubbleReceiverRegistrar.unregister(this)

        val lastCreatedAt = chatAdapter.getLastMessageTime()
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        prefs.edit()
            .putString("last_seen_message_time", lastCreatedAt)
            .apply()
    }

    override fun onResume() {
        super.onResume()

        // Set while this screen is in front and reset to null in onPause.
        AppState.currentActivity = "MessagesActivity"
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val isCheckedOut = prefs.getBoolean("is_customer_checked_out", false)

        // A checked-out guest gets the disabled UI, and the method returns before any receiver is
        // registered or the bubble state is cleared.
        if (isCheckedOut) {
            disableCheckoutUI()
            return
        }

        val lastCreatedAt = chatAdapter.getLastMessageTime()
        prefs.edit().putString("last_seen_message_time", lastCreatedAt).apply()
        sendBroadcast(Intent("MESSAGES_SEEN"))
        val intentFilter = android.content.IntentFilter("MESSAGES_SEEN")
        registerReceiver(messageSeenReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            redDotReceiver,
            IntentFilter("com.hotelcall.NEW_NOTIFICATION")
        )
        // The red dot is restored from "has_unread", because notification broadcasts sent while
        // the activity was paused were not received.
        val isDotVisible = prefs.getBoolean("has_unread", false)
        binding.redDot.visibility = if (isDotVisible) View.VISIBLE else View.GONE
        LocalBroadcastManager.getInstance(this).registerReceiver(
            newMessageReceiver,
            IntentFilter("com.hotelcall.NEW_MESSAGE_ARRIVED")
        )
        // Hides the chat bubble and clears its count, title and body. chatReceiver in
        // BubbleReceiverRegistrar needs a non-empty title and body, so a later SHOW_CHAT_BUBBLE
        // broadcast shows nothing until new values are written.
        ChatBubbleManager.hide(this)
        prefs.edit()
            .putInt("chat_unread_count", 0)
            .putBoolean("show_chat_bubble", false)
            .remove("chat_bubble_title")
            .remove("chat_bubble_body")
            .apply()
    }

    /**
     * Only ever shows the red dot. Hiding it happens in onResume, from the "has_unread" flag.
     */
    private val redDotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.redDot.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the screen read-only after checkout. It disables and greys the input, the send button,
     * room service, call, notifications and home. The Wi-Fi and screen-off tiles are left as they
     * are.
     */
    private fun disableCheckoutUI() {
        // Disable input & buttons
        binding.messageInput.isEnabled = false
        binding.sendButton.isEnabled = false
        binding.layRoomService.isEnabled = false
        binding.layCall.isEnabled = false
        binding.btnNotification.isEnabled = false
        binding.btnHome.isEnabled = false

        // Grey-out visually
        val greyColor = getColor(R.color.cardview_dark_background)
        binding.messageInput.setTextColor(greyColor)
        binding.messageInput.setHintTextColor(greyColor)

        binding.sendButton.setBackgroundColor(greyColor)
        binding.sendButton.setTextColor(Color.WHITE)

        binding.layRoomService.setBackgroundColor(greyColor)
        binding.layCall.setBackgroundColor(greyColor)
        binding.btnNotification.setBackgroundColor(greyColor)
        binding.btnHome.setBackgroundColor(greyColor)

        binding.messageInput.alpha = 0.5f
        binding.sendButton.alpha = 0.7f
        binding.layRoomService.alpha = 0.5f
        binding.layCall.alpha = 0.5f
        binding.btnNotification.alpha = 0.5f
        binding.btnHome.alpha = 0.5f

        // Show checkout message in chat area
        binding.emptyMessageText.text = "Chat is disabled. You have checked out."
        binding.emptyMessageText.visibility = View.VISIBLE
        binding.recyclerChat.visibility = View.GONE
    }



    override fun onPause() {
        super.onPause()

        AppState.currentActivity = null

        // Mirrors the three registrations in onResume, so these receivers are active only while
        // the activity is resumed. A checked-out guest's onResume registers none, and unregistering
        // an unknown receiver from the context throws.
        runCatching { unregisterReceiver(messageSeenReceiver) }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver)

    }



    /**
     * Hands the chat badge from the binding to the base class.
     */
    override fun getChatBadgeView(): TextView? = binding.chatBadge
    override fun onStart() {
        super.onStart()
        // The unread count is reset each time the activity becomes visible, and again by
        // newMessageReceiver.
        ChatBadgeUtil.resetUnreadCount(this) // Clear unread count when user actually sees it
    }

    /**
     * register creates two new receivers on each call and keeps them until unregister.
     */
    object BubbleReceiverRegistrar {
        /**
         * Keeps one receiver pair per activity and holds a reference to the activity until
         * unregister. A second register for the same activity replaces the stored pair, and
         * unregister removes only the stored one.
         */
        private val receivers = mutableMapOf<Activity, List<BroadcastReceiver>>()
        fun register(activity: Activity) {
            // Reads the count, title and body from the preferences when the broadcast arrives, not
            // from the intent. A bubble is shown only when both title and body are non-empty.
            val notiReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
                    val unreadCount = prefs.getInt("notification_unread_count", 0)
                    val title = prefs.getString("bubble_title", null)
                    val body = prefs.getString("bubble_body", null)

                    if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                        NotificationBubbleManager.show(activity, title, body, unreadCount)
                    }
                }
            }

            // The chat counterpart reads the chat_* keys, which onResume clears when the chat
            // screen comes to the front.
            val chatReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
                    val unreadCount = prefs.getInt("chat_unread_count", 0)
                    val title = prefs.getString("chat_bubble_title", null)
                    val body = prefs.getString("chat_bubble_body", null)

                    if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                        ChatBubbleManager.show(activity, title, body, unreadCount)
                    }
                }
            }

            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(notiReceiver, IntentFilter("com.hotelcall.SHOW_NOTIFICATION_BUBBLE"))
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(chatReceiver, IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE"))
            receivers[activity] = listOf(notiReceiver, chatReceiver)
        }

        fun unregister(activity: Activity) {
            // remove returns null for an activity that was never registered, so unregister then
            // does nothing.
            receivers.remove(activity)?.forEach { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
        }
    }

    /**
     * A new-message broadcast reloads the history, scrolled to the bottom, and clears the unread
     * badge. It is registered only while the activity is resumed.
     */
    private val newMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Refresh chat history to show the new message
            fetchChatHistory(scrollToBottom = true)

            // Clear badge
            ChatBadgeUtil.resetUnreadCount(this@MessagesActivity)
        }
    }

    // Disable system back button
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Do nothing
    }

    /**
     * Shows the room service QR code in a dialog. Callers pass true for both flags when a service
     * URL also exists, and false for both otherwise. Because the dialog is not cancelable, only
     * Close or Continue dismiss it, and Continue dismisses before opening RoomServiceActivity.
     */
    private fun showQrDialog(
        qrCodeUrl: String,
        showContinueButton: Boolean,
        showOrButton: Boolean,
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dilaog_room_service_qr)

        val qrImage = dialog.findViewById<ImageView>(R.id.imageroomqr)
        val btnContinue = dialog.findViewById<Button>(R.id.room_service_button)
        val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
        val or = dialog.findViewById<TextView>(R.id.txt_or)

        // Glide.with(this) ties the image request to this activity's lifecycle.
        Glide.with(this)
            .load(qrCodeUrl)
            .into(qrImage)

        // Set button and OR text visibility based on parameters
        btnContinue.visibility = if (showContinueButton) View.VISIBLE else View.GONE
        or.visibility = if (showOrButton) View.VISIBLE else View.GONE

        btnContinue.setOnClickListener {
            dialog.dismiss()
            // Proceed to Room Service logic
            val intent = Intent(this, RoomServiceActivity::class.java)
            startActivity(intent)
        }

        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    }


}
