/*
 * Shows the hotel guest home screen. It reads the login data stored under "login_data" in
 * "HotelAppPrefs", asks the server for fresh room info, and then either loads the room service
 * page into the WebView or greys out the home controls when the reply has no guest name. Receivers
 * registered in onResume and removed in onPause keep the chat badge and red dot current and react
 * to check-in and check-out broadcasts. The bubble receivers are registered in onCreate and
 * released in onDestroy. Both server paths read the stored login data, and the launch fetch writes
 * the refreshed copy back.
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
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.databinding.ActivityHomeScreenBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Extends BaseActivityNew and overrides its getChatBadgeView hook so that the shared badge logic
 * targets this layout's chat badge.
 */
class HomeScreenActivity : BaseActivityNew() {
    private lateinit var binding: ActivityHomeScreenBinding
    /**
     * Main-thread handler; onDestroy removes roomCallInfoRunnable from it when that field is set.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var roomCallInfoRunnable: Runnable? = null
    /**
     * Assigned only inside fetchRoomInfoOnLaunch, and only when stored JSON exists. Reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var loginData: LoginData
    /**
     * Hides the badge without touching the stored "prev_unread_count". The next onResume shows the
     * stored count again through updateBadgeFromPrefs.
     */
    private val messageSeenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            binding.chatBadge.visibility = View.GONE // Hide the badge
        }
    }
    /**
     * The dot is hidden again only in onResume, and only when the "has_unread" preference is
     * false.
     */
    private val redDotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            binding.redDot.visibility = View.VISIBLE  // Always show red dot
        }
    }
    private val chatBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or a missing extra gives 0, which hides the badge in updateBadgeUI.
            val count = intent?.getIntExtra("chat_unread_count", 0) ?: 0
            updateBadgeUI(count)
        }
    }
    /**
     * Kept so that disableHomeUI does not stack a second checkout dialog while one is still
     * showing.
     */
    private var checkoutDialog: AlertDialog? = null
    private val customerCheckinReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Fallback text used when the broadcast carries no "checkin_body" extra.
            val message = intent?.getStringExtra("checkin_body") ?: "You have successfully checked in."
            // The check-in broadcast can arrive before the server reports a guest name, so the
            // server is polled. The worst case is five requests with four 3000 ms waits between
            // them, about 12 seconds plus request time, before the failure action runs.
            retryFetchUntilGuestNameAvailable(
                retries = 5,
                delayMillis = 3000,
                onSuccess = {
                    CheckinSuccessAction(this@HomeScreenActivity, message).invoke()
                },
                onFailure = {
                    CheckinFailureAction(this@HomeScreenActivity).invoke()
                }
            )
        }
    }
    private val customerCheckoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Greys out the UI and shows the checkout dialog first, then starts the home screen
            // again with CLEAR_TOP so that activities above it in the task are removed.
            disableHomeUI()
            val intent = Intent(this@HomeScreenActivity, HomeScreenActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * Tracks the two bubble receivers of each activity instance. The map holds a strong reference
     * to every registered activity until unregister removes it, so each register needs a matching
     * unregister.
     */
    object BubbleReceiverRegistrar {
        private val receivers = mutableMapOf<Activity, List<BroadcastReceiver>>()

        fun register(activity: Activity) {
            val notiReceiver = NotiBubbleReceiver(activity)
            val chatReceiver = ChatBubbleReceiver(activity)
            // Both receivers listen through the app-local broadcast manager, so only broadcasts
            // sent inside this process reach them.
            LocalBroadcastManager.getInstance(activity).registerReceiver(notiReceiver, IntentFilter("com.hotelcall.SHOW_NOTIFICATION_BUBBLE"))
            LocalBroadcastManager.getInstance(activity).registerReceiver(chatReceiver, IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE"))
            receivers[activity] = listOf(notiReceiver, chatReceiver)
        }

        fun unregister(activity: Activity) {
            // If the activity was never registered, remove returns null and nothing is
            // unregistered.
            receivers.remove(activity)?.forEach { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

// Full screen mode (hide status bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Registered here rather than in onResume, so bubble broadcasts still reach this activity
        // while it is paused, until onDestroy.
        BubbleReceiverRegistrar.register(this)

        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val jsonData = prefs.getString("login_data", null)

        // The reply arrives asynchronously; the room number, WebView and enabled state are set
        // only in its callback.
        fetchRoomInfoOnLaunch()

// SwipeRefreshLayout listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshPage()
        }

// Room Service
        binding.layRoomService.setOnClickListener {
            startActivity(Intent(this, RoomServiceActivity::class.java))
        }

// Notifications

        binding.btnNotification.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }


// Messages
        binding.layMessages.setOnClickListener {
            startActivity(Intent(this, MessagesActivity::class.java))
        }

// Call / Dialer

        binding.layCall.setOnClickListener {
            // Call handling is delegated to LoginHelper with this activity as context.
            LoginHelper.handleLayCallClick(this)
        }
    }

    /**
     * Back presses are ignored and super is not called, so this screen cannot be left with the
     * back button.
     */
    override fun onBackPressed() {
// Do nothing - block default back behavior
    }



    /**
     * Does nothing when no login data is stored, so the inflated UI stays as it is. A new Retrofit
     * client is built on every call.
     */
    fun fetchRoomInfoOnLaunch() {
        val sharedPref = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val jsonData = sharedPref.getString("login_data", null)
        if (jsonData != null) {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(jsonData, type)
            val retrofit = Retrofit.Builder()
                .baseUrl("https://hotel-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val api = retrofit.create(ApiService::class.java)
            // The request uses room number, login code and access token from the stored copy, not
            // from any earlier in-memory value.
            val infoCall = api.getRoomCallInfo(loginData.room_no, loginData.login_code, loginData.access_token)
            Log.e("params","room no ${loginData.room_no}")
            infoCall.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    val body = response.body()
                    Log.e("RoomInfoAPI", "Response: ${body?.status}")

                    // The server sends status as a string, so only the exact text "true" counts as
                    // success.
                    if (response.isSuccessful && body != null && body.status == "true") {
                        val updatedData = body.data
                        if (updatedData != null) {
                            // The server copy replaces both the field and the stored JSON, so
                            // later fetches and retries send the refreshed token.
                            loginData = updatedData  // Save globally here

                            // Save updated data in SharedPreferences
                            sharedPref.edit().putString("login_data", Gson().toJson(updatedData)).apply()
                            // A null or blank guest name means the room has no checked-in guest:
                            // the room number is still shown, but the controls are disabled and
                            // the checkout dialog appears.
                            if (updatedData.guest_name.isNullOrBlank()) {
                                binding.roomNo.text = updatedData.room_no
                                disableHomeUI()
                            } else {
                                binding.roomNo.text = updatedData.room_no
                                var url = updatedData.room_service_url
                                if (!url.startsWith("http")) {
                                    url = "https://$url"
                                }

                                // The settings are applied again on every successful fetch before
                                // the page loads; mixed content is never allowed and file access
                                // is off.
                                binding.webView.settings.javaScriptEnabled = true
                                binding.webView.settings.domStorageEnabled = true
                                binding.webView.settings.useWideViewPort = true
                                binding.webView.settings.loadWithOverviewMode = true
                                binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                                binding.webView.settings.allowFileAccess = false
                                binding.webView.webViewClient = FetchRoomInfoWebViewClient()
                                binding.webView.loadUrl(url)
                                enableHomeUI()
                            }

                        }
                    }
                    else if (body?.message.equals("Logged Out", true)) {
                        // Reached for any unsuccessful reply whose message equals "Logged Out" in
                        // any letter case; other failures leave the screen unchanged.
                        logoutUser("You have been logged out.")
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    // A network failure is only logged, and the UI keeps whatever state it had.
                    Log.e("RoomInfoAPI", "Failure: ${t.localizedMessage}")
                }
            })
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        roomCallInfoRunnable?.let { handler.removeCallbacks(it) }
        // Pairs with the register call in onCreate and releases this activity from the registrar
        // map.
        BubbleReceiverRegistrar.unregister(this)
    }
    override fun onResume() {
        super.onResume()

        // Marks this screen as current only while it is resumed; onPause clears the mark.
        AppState.currentActivity = "HomeScreenActivity"
        val filter = IntentFilter("MESSAGES_SEEN")
        // Register redDotReceiver notification
        registerReceiver(messageSeenReceiver, filter, RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            redDotReceiver,
            IntentFilter("com.hotelcall.NEW_NOTIFICATION")
        )
        // Register chatBadgeReceiver chat message
        LocalBroadcastManager.getInstance(this).registerReceiver(
            chatBadgeReceiver,
            IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE")
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            customerCheckoutReceiver,
            IntentFilter("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            customerCheckinReceiver,
            IntentFilter("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT")
        )

        // Broadcasts sent while paused were missed, so the red dot is restored from the stored
        // flag.
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        binding.redDot.visibility =
            if (prefs.getBoolean("has_unread", false)) View.VISIBLE else View.GONE

        updateBadgeFromPrefs()

    }

    /**
     * Unregisters exactly the five receivers registered in onResume. Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so the two methods
     * must stay paired.
     */
    override fun onPause() {
        super.onPause()
        AppState.currentActivity = null
        unregisterReceiver(messageSeenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBadgeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customerCheckoutReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customerCheckinReceiver)
    }
    /**
     * The spinner stops after a fixed 1500 ms, whether or not the fetch has finished.
     */
    private fun refreshPage() {
        fetchRoomInfoOnLaunch()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swipeRefreshLayout.isRefreshing = false
        }, 1500)
    }




    /**
     * Clears the whole preferences file, including login data and unread state. CLEAR_TASK leaves
     * the login screen as the only activity in the task.
     */
    private fun logoutUser(message: String) {
        val sharedPref = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        sharedPref.edit().clear().apply()

        val intent = Intent(this@HomeScreenActivity, LoginMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Needs binding, so it may only be called after onCreate has inflated the layout.
     */
    override fun getChatBadgeView(): TextView? {
        return binding.chatBadge
    }

    private fun updateBadgeFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        val unread = prefs.getInt("prev_unread_count", 0)
        updateBadgeUI(unread)
    }

    /**
     * Example: a count of 3 shows the badge with the text "3"; a count of 0 or less hides it,
     * though its text is still set.
     */
    private fun updateBadgeUI(unreadCount: Int) {
        val badge: TextView? = getChatBadgeView()
        if (badge != null) {
            badge.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
        }
        if (unreadCount >  0) {
            badge?.text = unreadCount.toString()
        } else {
            badge?.text = unreadCount.toString()
        }
    }

    /**
     * Reverses disableHomeUI and sets the same click listeners as onCreate. It does not dismiss an
     * open checkout dialog.
     */
    private fun enableHomeUI() {
        // Enable Text Labels (white)
        binding.textChat.setTextColor(resources.getColor(R.color.white))
        binding.textPhone.setTextColor(resources.getColor(R.color.white))
        binding.textRoomService.setTextColor(resources.getColor(R.color.white))

        // Remove grey tint from center icons (restore original color)
        binding.iconPhone.clearColorFilter()
        binding.iconChat.clearColorFilter()
        binding.iconRoomService.clearColorFilter()

        // Reset tint on buttons
        binding.btnNotification.clearColorFilter()

        // Enable buttons
        binding.layCall.isEnabled = true
        binding.layMessages.isEnabled = true
        binding.layRoomService.isEnabled = true
        binding.btnNotification.isEnabled = true

        // Enable SwipeRefreshLayout
        binding.swipeRefreshLayout.isEnabled = true

        // Restore click listeners
        binding.layCall.setOnClickListener {
            LoginHelper.handleLayCallClick(this)
        }

        binding.layMessages.setOnClickListener {
            startActivity(Intent(this, MessagesActivity::class.java))
        }

        binding.layRoomService.setOnClickListener {
            startActivity(Intent(this, RoomServiceActivity::class.java))
        }

        binding.btnNotification.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
    }


    /**
     * The click listeners stay attached, but disabled views do not deliver clicks, so the controls
     * stop working until enableHomeUI runs.
     */
    private fun disableHomeUI() {
        val color = ContextCompat.getColor(this, R.color.color_shape_normal)

        // Disable text labels
        binding.textChat.setTextColor(color)
        binding.textPhone.setTextColor(color)
        binding.textRoomService.setTextColor(color)

        // Tint center icons
        binding.iconChat.setColorFilter(color)
        binding.iconPhone.setColorFilter(color)
        binding.iconRoomService.setColorFilter(color)

        // Disable & gray out buttons
        binding.btnNotification.setColorFilter(color)

        binding.layCall.isEnabled = false
        binding.layMessages.isEnabled = false
        binding.layRoomService.isEnabled = false
        binding.btnNotification.isEnabled = false

        // Disable SwipeRefreshLayout
        binding.swipeRefreshLayout.isEnabled = false
        // Returns after the controls are greyed out but before a second dialog is built while the
        // first is still visible.
        if (checkoutDialog?.isShowing == true) return
        checkoutDialog = AlertDialog.Builder(this)
            .setTitle("Checked Out")
            .setMessage("You have been checked out. The app is now disabled. Please contact the front desk for further assistance.")
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .show()


    }

    /**
     * Calls onSuccess once the server reports a non-blank guest name. Otherwise it retries up to
     * the given count, with delayMillis between attempts, and then calls onFailure once.
     */
    private fun retryFetchUntilGuestNameAvailable(
        retries: Int,
        delayMillis: Long,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val type = object : TypeToken<LoginData>() {}.type

        fun attempt(remaining: Int) {
            // The login data is read again on every attempt, so a token saved by
            // fetchRoomInfoOnLaunch in the meantime is used. If no data is stored, onFailure runs
            // at once and no retry follows.
            val jsonData = prefs.getString("login_data", null) ?: return onFailure()
            val currentLoginData: LoginData = Gson().fromJson(jsonData, type)

            val retrofit = Retrofit.Builder()
                .baseUrl("https://hotel-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val api = retrofit.create(ApiService::class.java)
            val infoCall = api.getRoomCallInfo(
                currentLoginData.room_no,
                currentLoginData.login_code,
                currentLoginData.access_token
            )

            infoCall.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    val update = response.body()
                    // A successful reply with a blank guest name counts as a failed attempt, just
                    // like a network failure.
                    if (response.isSuccessful && update != null && update.status == "true" && update.data != null) {
                        if (!update.data.guest_name.isNullOrBlank()) {
                            onSuccess()
                            return
                        }
                    }

                    // With retries = 5, attempts run with remaining 5, 4, 3, 2 and 1; the fifth
                    // one calls onFailure instead of scheduling another attempt.
                    if (remaining > 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            attempt(remaining - 1)
                        }, delayMillis)
                    } else {
                        onFailure.invoke()
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    if (remaining > 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            attempt(remaining - 1)
                        }, delayMillis)
                    } else {
                        onFailure.invoke()
                    }
                }
            })
        }

        attempt(retries)
    }

}
