/*
 * Shows a room-service screen built from the login record saved in shared preferences. The
 * record's flags choose which tiles appear, its fields fill in the room number and header text,
 * and its point-of-sale URL loads in an embedded WebView. Badge and red-dot state are read from
 * preferences on each resume. Receivers registered in onResume and removed in onPause then keep
 * that state current. A nested registrar attaches two bubble receivers per activity in onCreate
 * and detaches them in onDestroy, so bubbles can appear for the whole lifetime of the activity,
 * not only while it is in front.
 */
package com.jaltalin.linkus.demo.activities

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.AppState
import com.jaltalin.linkus.demo.ChatBubbleManager
import com.jaltalin.linkus.demo.LoginData
import com.jaltalin.linkus.demo.LoginHelper
import com.jaltalin.linkus.demo.NotificationBubbleManager
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.databinding.ActivityRoomServiceBinding

class RoomServiceActivity : BaseActivityNew() {

    private lateinit var binding: ActivityRoomServiceBinding
    /**
     * Assigned only when "login_data" exists in preferences; later readers such as the Wi-Fi click
     * handler rely on that assignment having happened.
     */
    private lateinit var loginData: LoginData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Paired with unregister in onDestroy, so these bubble receivers cover the whole lifetime
        // rather than the resume/pause window used by the other receivers.
        BubbleReceiverRegistrar.register(this)

        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val jsonData = prefs.getString("login_data", null)

        // When nothing is stored, this whole block is skipped: tiles keep their layout's
        // visibility and the WebView loads nothing.
        jsonData?.let {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(it, type)

            // Each flag is compared with the string "1". Any other value, including null, hides
            // the tile with GONE so it takes no space.
            binding.layCall.visibility = if (loginData.show_contact_for_room_assistance == "1") View.VISIBLE else View.GONE
            binding.layMessages.visibility = if (loginData.show_chat == "1") View.VISIBLE else View.GONE
            binding.layWifiRoom.visibility = if (loginData.show_room_wifi == "1") View.VISIBLE else View.GONE
            binding.layRoomService.visibility = if (loginData.show_call_for_room_service == "1") View.VISIBLE else View.GONE

            binding.roomNo.text = loginData.room_no

            val headerLayout = binding.headerLayout
            // Index 2 selects the header's third child, and the text is set only when that child
            // exists and is a TextView; otherwise this step is silently skipped.
            val child = headerLayout.getChildAt(2)
            if (child != null && child is TextView) {
                child.text = loginData.default_msg
            }

            val url = loginData.room_pos_url

            val webSettings = binding.webView.settings
            webSettings.javaScriptEnabled = true  // Enable JavaScript
            webSettings.domStorageEnabled = true  // Enable DOM storage
            webSettings.databaseEnabled = true
            webSettings.loadsImagesAutomatically = true // Ensure images load
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.setSupportZoom(true)

            // Enable Third-Party Cookies
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Third-party cookie acceptance is set per WebView, so it is applied to the same view
            // that loads the page.
            cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

            // Disable Over-Scroll Effects
            binding.webView.overScrollMode = View.OVER_SCROLL_NEVER

            // Set WebChromeClient & WebViewClient
            binding.webView.webChromeClient = WebChromeClient()
            binding.webView.webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load every link itself, keeping navigation
                // inside this screen.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return false
                }
            }

            // Load the initial URL
            binding.webView.loadUrl(url)

            // Ensure the URL is valid
            if (!url.isNullOrEmpty() && url != "null") {
                binding.webView.loadUrl(url)
            } else {
                binding.webView.loadUrl("https://support.hotel.example/hc/article_attachments/21013076295570")
            }
        }

        // Each of these handlers starts another activity without finishing this one, so this
        // screen stays on the back stack.
        binding.layTurnoff.setOnClickListener { startActivity(Intent(this, ScreenSaverActivity::class.java)) }
        binding.btnHome.setOnClickListener { startActivity(Intent(this, HomeScreenActivity::class.java)) }
        binding.btnNotification.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }
        binding.layMessages.setOnClickListener { startActivity(Intent(this, MessagesActivity::class.java)) }
        // The call behaviour is left entirely to LoginHelper.
        binding.layCall.setOnClickListener { LoginHelper.handleLayCallClick(this) }
        binding.layWifiRoom.setOnClickListener {
            // A new dialog is built on every tap. Because it is not cancelable, only btnClose
            // dismisses it.
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_wifi_image)
            dialog.setCancelable(false)

            val imageWifi = dialog.findViewById<ImageView>(R.id.imageWifi)
            val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
            val tvNoImage = dialog.findViewById<TextView>(R.id.tvNoImage)

            val imageUrl = loginData.wifi_qr_code // Get image URL from login data

            // A null or empty QR URL shows the text placeholder. Otherwise Glide loads the URL
            // asynchronously into the ImageView.
            if (imageUrl.isNullOrEmpty()) {
                // No image available
                tvNoImage.visibility = View.VISIBLE
                imageWifi.visibility = View.GONE
            } else {
                // Load the image
                tvNoImage.visibility = View.GONE
                imageWifi.visibility = View.VISIBLE
                Glide.with(this)
                    .load(imageUrl)
                    .into(imageWifi)
            }

            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            // The window is adjusted after show(). The transparent background lets the layout's
            // own shape show through, and WRAP_CONTENT with CENTER sizes the dialog to its content
            // in the middle of the screen.
            dialog.show()
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
            }
        }
    }

    /**
     * The body is empty and does not call super, so the back button has no effect on this screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        BubbleReceiverRegistrar.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Marks this screen as the one in front until onPause sets the value back to null.
        AppState.currentActivity = "RoomServiceActivity"
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app. The
        // registration must stay paired with unregisterReceiver in onPause, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(
            messageSeenReceiver,
            IntentFilter("MESSAGES_SEEN"),
            RECEIVER_NOT_EXPORTED
        )

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(redDotReceiver, IntentFilter("com.hotelcall.NEW_NOTIFICATION"))

        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        // Restoring the dot from the stored flag covers broadcasts sent while paused, which
        // redDotReceiver cannot see.
        val hasNotification = prefs.getBoolean("has_unread", false)

        binding.redDot.visibility = if (hasNotification) View.VISIBLE else View.GONE

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(chatBadgeReceiver, IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE"))

        // Rebuilds the chat badge from preferences for the same reason, since chatBadgeReceiver is
        // inactive while paused.
        updateBadgeFromPrefs()
    }

    override fun onPause() {
        super.onPause()
        AppState.currentActivity = null
        // Each unregistration mirrors a registration in onResume, keeping the receivers balanced
        // across repeated pause/resume cycles.
        unregisterReceiver(messageSeenReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(redDotReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(chatBadgeReceiver)
    }

    /**
     * Re-reads the login record and updates only the room number. It then reloads whatever page is
     * showing, not room_pos_url, and tile visibility is not recomputed.
     */
    private fun refreshPage() {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val jsonData = prefs.getString("login_data", null)

        jsonData?.let {
            // Parse LoginData from SharedPreferences
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(it, type)

            // Set the room_no to roomNo TextView
            binding.roomNo.text = loginData.room_no

            binding.webView.reload()
        }
    }

    // Receiver to hide the chat badge when message(s) marked as seen
    private val messageSeenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only hides the badge; the count text stays until the next updateBadgeUI call.
            // findViewById returning null makes this a no-op.
            findViewById<TextView>(R.id.chatBadge)?.visibility = View.GONE
        }
    }

    // Receiver to update notification red dot
    private val redDotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only ever shows the dot; it is hidden again on the next resume if "has_unread" is
            // false.
            binding.redDot.visibility = View.VISIBLE
        }
    }

    override fun getChatBadgeView(): TextView? {
        return binding.chatBadge
    }

    private fun updateBadgeFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        // A missing key yields 0, which hides the badge.
        val count = prefs.getInt("prev_unread_count", 0)
        updateBadgeUI(count)
    }

    private fun updateBadgeUI(count: Int) {
        val badge = getChatBadgeView()
        // For example, a count of 3 shows a badge reading "3", while a count of 0 hides it (its
        // text still becomes "0").
        badge?.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge?.text = count.toString()
    }

    // Receiver to update chat badge
    private val chatBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra both become 0, so the badge is hidden.
            val count = intent?.getIntExtra("chat_unread_count", 0) ?: 0
            updateBadgeUI(count)
        }
    }

    /**
     * Bubble receivers are registered with the local broadcast manager and hold the given
     * activity until `unregister`.
     */
    object BubbleReceiverRegistrar {
        /**
         * Keyed by activity instance; each entry keeps both the activity and its receivers
         * reachable until unregister removes it.
         */
        private val receivers = mutableMapOf<Activity, List<BroadcastReceiver>>()

        fun register(activity: Activity) {

            val notiReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The bubble's content comes from preferences, not from the intent. It is
                    // shown only when both title and body are non-empty, and the count defaults to
                    // 0.
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                    val count = prefs.getInt("notification_unread_count", 0)
                    val title = prefs.getString("bubble_title", null)
                    val body = prefs.getString("bubble_body", null)
                    if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                        NotificationBubbleManager.show(activity, title, body, count)
                    }
                }
            }

            // Same pattern as notiReceiver, but reading the chat-specific preference keys and
            // showing the chat bubble.
            val chatReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                    val count = prefs.getInt("chat_unread_count", 0)
                    val title = prefs.getString("chat_bubble_title", null)     // use chat keys
                    val body = prefs.getString("chat_bubble_body", null)       // use chat keys
                    if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                        ChatBubbleManager.show(activity, title, body, count)    // show chat bubble
                    }
                }
            }

            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(notiReceiver, IntentFilter("com.hotelcall.SHOW_NOTIFICATION_BUBBLE"))
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(chatReceiver, IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE"))
            // Stored so that unregister can find exactly these two instances for this activity.
            receivers[activity] = listOf(notiReceiver, chatReceiver)
        }

        fun unregister(activity: Activity) {
            // remove returns null for an activity that was never registered, so the call then does
            // nothing. Removing the entry also drops the map's reference to the activity.
            receivers.remove(activity)?.forEach { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
        }
    }
}
