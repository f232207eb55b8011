/*
 * Runs the home screen of a hotel-room app. It reads the guest's saved login record from shared
 * preferences, asks the server for fresh room info and then either shows or greys out the service
 * tiles (call, chat, Wi-Fi, room service, notifications) based on the check-in time and
 * per-feature "1" flags. Fresh server data is written back both to the "login_data" pref and to
 * the loginData field, which the tile click handlers read later. Receivers registered in onResume
 * and removed in onPause react to badge, checkout and check-in broadcasts. The nested registrar
 * keeps bubble receivers alive from onCreate until onDestroy instead.
 */
package com.jaltalin.linkus.demo.activities

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.AppState
import com.jaltalin.linkus.demo.LoginData
import com.jaltalin.linkus.demo.LoginHelper
import com.jaltalin.linkus.demo.LoginResponse
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.RetrofitClient
import com.jaltalin.linkus.demo.ChatBubbleManager
import com.jaltalin.linkus.demo.NotificationBubbleManager
import com.jaltalin.linkus.demo.databinding.ActivityHomeScreenBinding

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Overrides getChatBadgeView from the base activity so the base class can reach this screen's chat
 * badge; every broadcast receiver below touches binding, which is safe because none is registered
 * before onCreate has inflated it.
 */
class HomeScreenActivity : BaseActivityNew() {

    private lateinit var binding: ActivityHomeScreenBinding
    private var roomCallInfoRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so disableHomeUI can tell whether its "Checked Out" dialog is already on screen and
     * avoid stacking a second copy when checkout is signalled more than once.
     */
    private var checkoutDialog: AlertDialog? = null
    /**
     * Only assigned when a saved "login_data" record exists (in fetchRoomInfoOnLaunch) or after a
     * successful retry; the room-service and Wi-Fi click handlers read it, so it must be set
     * before those tiles are tapped.
     */
    lateinit var loginData: LoginData

    /**
     * Registered with Context.registerReceiver rather than LocalBroadcastManager, so it fires only
     * for a regular "MESSAGES_SEEN" broadcast, not a local one.
     */
    private val messageSeenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.chatBadge.visibility = View.GONE
        }
    }

    /**
     * Only shows the dot; it is hidden again only by onResume when the "has_unread" pref is false.
     */
    private val redDotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.redDot.visibility = View.VISIBLE
        }
    }

    private val chatBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra or a null intent yields 0, which updateBadgeUI turns into a hidden
            // badge.
            val count = intent?.getIntExtra("chat_unread_count", 0) ?: 0
            updateBadgeUI(count)
        }
    }
    /**
     * Check-in flow: poll the server until it confirms, then show a success dialog, refresh the
     * room info on OK and, 2 s later, show a welcome dialog that uses the guest name from the
     * freshly saved record.
     */
    private val customerCheckinReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val messageBody =
                intent?.getStringExtra("checkin_body") ?: "You have successfully checked in."

            // Five attempts with four 3000 ms gaps, so the server is polled for at least 12 s
            // before the "Check-in Delayed" dialog appears; the retry only checks for status
            // "true" and never inspects the guest name.
            retryFetchUntilGuestNameAvailable(
                retries = 5,
                delayMillis = 3000,
                onSuccess = {
                    runOnUiThread {
                        AlertDialog.Builder(this@HomeScreenActivity)
                            .setTitle("Check-in Successful")
                            .setMessage(messageBody)
                            .setCancelable(false)
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()

                                // Refresh room info
                                fetchRoomInfoOnLaunch()

                                // Delay second dialog
                                Handler(Looper.getMainLooper()).postDelayed({
                                    // Re-read from prefs because the retry has just saved the
                                    // server's record there, so this local copy carries the newest
                                    // guest_name; a null name falls back to "Guest", and a blank
                                    // or missing record skips the welcome dialog entirely.
                                    val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
                                    val json = prefs.getString("login_data", null)

                                    if (!json.isNullOrBlank()) {
                                        val type = object : TypeToken<LoginData>() {}.type
                                        val loginData = Gson().fromJson<LoginData>(json, type)
                                        val guestName = loginData.guest_name ?: "Guest"

                                        AlertDialog.Builder(this@HomeScreenActivity)
                                            .setTitle("\uD83C\uDF89 Welcome, $guestName!")
                                            .setMessage("We\u2019re delighted to have you at our hotel.\nRelax, unwind, and enjoy your stay! \uD83D\uDE0A")
                                            .setCancelable(false)
                                            .setPositiveButton("Thank you") { dialog, _ -> dialog.dismiss() }
                                            .show()
                                    }
                                }, 2000)
                            }
                            .show()
                    }
                },
                onFailure = {
                    runOnUiThread {
                        // Unlike the success dialog, this one is cancellable, since no follow-up
                        // step depends on its OK button.
                        AlertDialog.Builder(this@HomeScreenActivity)
                            .setTitle("Check-in Delayed")
                            .setMessage("Check-in data is still updating. Please wait.")
                            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
            )
        }
    }


    /**
     * Each `register` call adds two new receivers that capture the given activity, kept until
     * `unregister`. The broadcasts carry no data, and title, body and count are all read from
     * prefs when they arrive.
     */
    object BubbleReceiverRegistrar {
        /**
         * Keyed by the activity instance, so a second register call for the same activity appends
         * two more receivers, and unregister removes them all at once; entries hold the activity
         * until unregister runs.
         */
        private val receivers = mutableMapOf<Activity, MutableList<BroadcastReceiver>>()

        fun register(activity: Activity) {
            // The receiver is added to the map by also() before registerReceiver gets it, so
            // unregister can always find every receiver that was registered.
            LocalBroadcastManager.getInstance(activity).registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        val prefs =
                            activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                        val count = prefs.getInt("notification_unread_count", 0)
                        val title = prefs.getString("bubble_title", null)
                        val body = prefs.getString("bubble_body", null)
                        // A bubble needs both a non-empty title and a non-empty body; the count is
                        // passed as stored, and it is 0 if the pref was never written.
                        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                            NotificationBubbleManager.show(activity, title, body, count)

                        }
                    }
                }.also { receivers.getOrPut(activity) { mutableListOf() } += it },
                IntentFilter("com.hotelcall.SHOW_NOTIFICATION_BUBBLE")
            )

            LocalBroadcastManager.getInstance(activity).registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        val prefs =
                            activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                        // Reads the same "chat_unread_count" key that the screen's chat badge
                        // receiver gets as an intent extra, but here it comes from prefs.
                        val count = prefs.getInt("chat_unread_count", 0)
                        val title = prefs.getString("chat_bubble_title", null)
                        val body = prefs.getString("chat_bubble_body", null)
                        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                            ChatBubbleManager.show(activity, title, body, count)
                        }
                    }
                }.also { receivers.getOrPut(activity) { mutableListOf() } += it },
                IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE")
            )
        }

        fun unregister(activity: Activity) {
            // remove() returns null for an activity that never registered, so the call is then a
            // no-op; otherwise each stored receiver is unregistered and the entry is dropped.
            receivers.remove(activity)?.forEach { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
        }
    }

    /**
     * Greys out the screen first, then relaunches this activity with CLEAR_TOP, which finishes any
     * activities stacked above the existing home screen so the checked-out state is what the guest
     * sees.
     */
    private val customerCheckoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            disableHomeUI()     // Grey out services, show checkout message
            val homeIntent = Intent(this@HomeScreenActivity, HomeScreenActivity::class.java)
            homeIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
        }
    }

    /**
     * super is not called, so the back key never leaves the home screen.
     */
    override fun onBackPressed() {
        // Disable back press action
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered here and removed in onDestroy, unlike the receivers in onResume, so bubbles
        // can still show while this instance is paused behind another activity.
        BubbleReceiverRegistrar.register(this)

        // Sets loginData from prefs synchronously before the network request starts, so the tile
        // handlers have data even if the request fails.
        fetchRoomInfoOnLaunch()

        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshPage()
        }
        // Returning true while the web view can still scroll up hands the pull gesture to the
        // page; the refresh only starts once the page is at its top.
        binding.swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            ViewCompat.canScrollVertically(binding.webView, -1)
        }

        binding.layTurnoff.setOnClickListener {
            startActivity(Intent(this, ScreenSaverActivity::class.java))
        }

        binding.layRoomService.setOnClickListener {
            // Null fields become "", so the four branches below cover every combination of the two
            // values; a whitespace-only string counts as a value because only isEmpty is checked.
            val posServiceUrl = loginData.hotel_service_url ?: ""
            val roomQrCode = loginData.room_qr_code ?: ""

            // Case 1: posServiceUrl has value and roomQrCode is empty
            if (posServiceUrl.isNotEmpty() && roomQrCode.isEmpty()) {
                val intent = Intent(this, RoomServiceActivity::class.java)
                startActivity(intent)
            }
            // Case 2: Both posServiceUrl and roomQrCode are empty
            else if (posServiceUrl.isEmpty() && roomQrCode.isEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle("Not Available")
                    .setMessage("You cannot Place order. Please contact the Room Service for further assistance.")
                    .setCancelable(false)
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
            // Case 3: posServiceUrl has value and roomQrCode has value
            else if (posServiceUrl.isNotEmpty() && roomQrCode.isNotEmpty()) {
                showQrDialog(roomQrCode, showContinueButton = true, showOrText = true)
            }
            // Case 4: posServiceUrl is empty and roomQrCode has value
            else if (posServiceUrl.isEmpty() && roomQrCode.isNotEmpty()) {
                showQrDialog(roomQrCode, showContinueButton = false, showOrText = false)
            }
        }
        binding.btnNotification.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        binding.layMessages.setOnClickListener {
            startActivity(Intent(this, MessagesActivity::class.java))
        }

        binding.layCall.setOnClickListener {
            LoginHelper.handleLayCallClick(this)
        }

        binding.layWifiRoom.setOnClickListener {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_wifi_image)
            dialog.setCancelable(false)

            val imageWifi = dialog.findViewById<ImageView>(R.id.imageWifi)
            val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
            val tvNoImage = dialog.findViewById<TextView>(R.id.tvNoImage)

            // A null or empty URL shows the "no image" text instead of loading anything through
            // Glide.
            val imageUrl = loginData.wifi_qr_code

            if (imageUrl.isNullOrEmpty()) {
                tvNoImage.visibility = View.VISIBLE
                imageWifi.visibility = View.GONE
            } else {
                tvNoImage.visibility = View.GONE
                imageWifi.visibility = View.VISIBLE
                Glide.with(this).load(imageUrl).into(imageWifi)
            }

            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()

            // Make dialog size wrap content
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = attributes
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.CENTER
                attributes = layoutParams
            }
        }
    }


    /**
     * Does nothing when no record is saved: no request is sent and loginData keeps its previous
     * state.
     */
    private fun fetchRoomInfoOnLaunch() {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val savedData = prefs.getString("login_data", null)

        savedData?.let {
            val type = object : TypeToken<LoginData>() {}.type
            loginData = Gson().fromJson(it, type)

            val apiService = RetrofitClient.instance
            // The room number, login code and access token all come from the saved record, so a
            // stale token produces a failure response rather than a local error.
            val call = apiService.getRoomCallInfo(
                loginData.room_no, loginData.login_code, loginData.access_token
            )
            Log.e(
                "params",
                "room no ${loginData.room_no}"
            )

            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    val body = response.body()
                    Log.e("RoomInfoAPI", "Response: ${body?.status}")
                    // The server reports success as the string "true", so any other status,
                    // including a null body, falls through to the logout check.
                    if (response.isSuccessful && body != null && body.status == "true") {
                        val updatedLoginData = body.data
                        // A successful response with null data changes nothing: neither the field,
                        // the prefs nor the UI are updated.
                        updatedLoginData?.let { updated ->
                            loginData = updated
                            // Persisted so the check-in retry and the welcome dialog read the same
                            // up-to-date record.
                            prefs.edit().putString("login_data", Gson().toJson(updated)).apply()
                            val checkinTime = updated.checkin_date_time


                            // A blank check-in time is treated as checked out: the room number is
                            // still shown, but every tile is disabled and the checkout dialog
                            // appears.
                            if (checkinTime.isNullOrBlank()) {
                                binding.roomNo.text = updated.room_no
                                disableHomeUI()
                            } else {
                                // Each tile is shown only when its flag is exactly "1"; any other
                                // value, including null, hides it, for example show_chat "0" hides
                                // the Messages tile.
                                binding.layCall.visibility =
                                    if (updated.show_contact_for_room_assistance == "1") View.VISIBLE else View.GONE

                                binding.layMessages.visibility =
                                    if (updated.show_chat == "1") View.VISIBLE else View.GONE

                                binding.layWifiRoom.visibility =
                                    if (updated.show_room_wifi == "1") View.VISIBLE else View.GONE

                                binding.layRoomService.visibility =
                                    if (updated.show_call_for_room_service == "1") View.VISIBLE else View.GONE

                                binding.roomNo.text = updated.room_no
                                val url = updated.hotel_service_url
                                binding.webView.settings.javaScriptEnabled = true
                                binding.webView.overScrollMode = WebView.OVER_SCROLL_NEVER
                                binding.webView.webViewClient = WebViewClient()
                                // JavaScript is enabled and a plain WebViewClient is set before
                                // loading, so the page's links open inside this web view instead
                                // of leaving the app.
                                binding.webView.loadUrl(url)

                                enableHomeUI()

                            }
                        }
                    } else {
                        // With a null body, body?.message is null, and Kotlin's nullable equals
                        // returns false, so only a message that reads "Logged Out", in any letter
                        // case, triggers logout; other errors leave the screen as it was.
                        if (body?.message.equals("Logged Out", ignoreCase = true)) {
                            logoutUser("You have been logged out.")
                        }
                    }
                }

                // A network failure is only logged; the UI keeps whatever state the last
                // successful fetch set.
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    Log.e("RoomInfoAPI", "Failure: ${t.localizedMessage}")
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending room-info task on the activity handler before the bubble receivers
        // are dropped.
        roomCallInfoRunnable?.let { handler.removeCallbacks(it) }
        BubbleReceiverRegistrar.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Marks this screen as the foreground one; onPause clears it, so it is set only while the
        // activity is resumed.
        AppState.currentActivity = "HomeScreenActivity"
        registerReceiver(messageSeenReceiver, IntentFilter("MESSAGES_SEEN"), RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(redDotReceiver, IntentFilter("com.hotelcall.NEW_NOTIFICATION"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(chatBadgeReceiver, IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE"))
        LocalBroadcastManager.getInstance(this).registerReceiver(
            customerCheckoutReceiver,
            IntentFilter("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            customerCheckinReceiver,
            IntentFilter("com.hotelcall.CUSTOMER_CHECKIN_REDIRECT")
        )


        // The red dot and the chat badge are restored from prefs on every resume, because
        // broadcasts sent while paused were missed.
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val hasUnread = prefs.getBoolean("has_unread", false)
        binding.redDot.visibility = if (hasUnread) View.VISIBLE else View.GONE
        // The badge starts from "prev_unread_count", a different key from the "chat_unread_count"
        // extra that live broadcasts carry.
        updateBadgeFromPrefs()
    }

    override fun onPause() {
        super.onPause()
        AppState.currentActivity = null
        // Each unregister here pairs with a registration in onResume, so the receivers are active
        // only while the screen is resumed.
        unregisterReceiver(messageSeenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBadgeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customerCheckoutReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customerCheckinReceiver)


    }

    /**
     * The spinner is stopped after a fixed 1500 ms whether or not the request has finished, so the
     * content may update after the spinner is gone.
     */
    private fun refreshPage() {
        fetchRoomInfoOnLaunch()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swipeRefreshLayout.isRefreshing = false
        }, 1500)
    }

    private fun logoutUser(message: String) {
        // Clears every key in "HotelAppPrefs", including the login record and the badge counts;
        // CLEAR_TASK with NEW_TASK then leaves the login screen as the only activity in the task.
        getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).edit().clear().apply()
        val intent = Intent(this, LoginMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun getChatBadgeView(): TextView? {
        return binding.chatBadge
    }

    private fun updateBadgeFromPrefs() {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val count = prefs.getInt("prev_unread_count", 0)
        updateBadgeUI(count)
    }

    /**
     * Any count above zero shows the badge, for example 3 shows "3"; zero or a negative count
     * hides it, though the text is still set.
     */
    private fun updateBadgeUI(count: Int) {
        val badge = getChatBadgeView()
        badge?.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge?.text = count.toString()
    }

    /**
     * Reverses disableHomeUI: null tint lists restore the icons' own colors; it does not dismiss a
     * checkout dialog that is already showing.
     */
    private fun enableHomeUI() {
        // Restore text colors to black
        binding.textChat.setTextColor(resources.getColor(R.color.black))
        binding.textPhone.setTextColor(resources.getColor(R.color.black))
        binding.textRoomService.setTextColor(resources.getColor(R.color.black))
        binding.textWifi.setTextColor(resources.getColor(R.color.black))

        // Clear the grey icon tints that disableHomeUI set
        binding.iconPhone.imageTintList = null
        binding.iconChat.imageTintList = null
        binding.iconRoomService.imageTintList = null
        binding.iconWifi.imageTintList = null
        binding.btnNotification.imageTintList = null

        // Enable all click actions
        binding.layCall.isEnabled = true
        binding.layMessages.isEnabled = true
        binding.layRoomService.isEnabled = true
        binding.layWifiRoom.isEnabled = true
        binding.btnNotification.isEnabled = true
        binding.swipeRefreshLayout.isEnabled = true
    }


    /**
     * Tiles stay visible but are disabled, so they ignore taps; turning off the swipe refresh
     * stops the guest from re-fetching and re-enabling the screen by pulling down.
     */
    private fun disableHomeUI() {
        val greyColor = ContextCompat.getColor(this, R.color.color_shape_normal)

        // Grey colors for text
        binding.textChat.setTextColor(greyColor)
        binding.textPhone.setTextColor(greyColor)
        binding.textRoomService.setTextColor(greyColor)
        binding.textWifi.setTextColor(greyColor)

        // Grey tint for icons
        binding.iconChat.imageTintList = ColorStateList.valueOf(greyColor)
        binding.iconPhone.imageTintList = ColorStateList.valueOf(greyColor)
        binding.iconRoomService.imageTintList = ColorStateList.valueOf(greyColor)
        binding.iconWifi.imageTintList = ColorStateList.valueOf(greyColor)
        binding.btnNotification.imageTintList = ColorStateList.valueOf(greyColor)

        // Disable all click actions
        binding.layCall.isEnabled = false
        binding.layMessages.isEnabled = false
        binding.layRoomService.isEnabled = false
        binding.layWifiRoom.isEnabled = false
        binding.btnNotification.isEnabled = false
        binding.swipeRefreshLayout.isEnabled = false

        // Show single dialog (only if not already showing)
        if (checkoutDialog?.isShowing == true) return  // Prevent double showing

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
     * Each attempt re-reads the saved record, so it always uses the latest token; a missing record
     * fails at once with no retry.
     */
    private fun retryFetchUntilGuestNameAvailable(
        retries: Int,
        delayMillis: Long,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
        val type = object : TypeToken<LoginData>() {}.type

        // remaining counts down through postDelayed: with retries 5, attempts run with 5, 4, 3, 2
        // and 1 remaining, and a failure with 1 remaining calls onFailure.
        fun attempt(remaining: Int) {
            val json = prefs.getString("login_data", null)
            if (json == null) {
                onFailure.invoke()
                return
            }

            val currentLoginData = Gson().fromJson<LoginData>(json, type)
            val api = RetrofitClient.instance
            val call = api.getRoomCallInfo(
                currentLoginData.room_no,
                currentLoginData.login_code,
                currentLoginData.access_token
            )

            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    val body = response.body()
                    // Success only requires status "true"; the returned data is saved to prefs and
                    // to the field so the tiles and the welcome dialog see the check-in.
                    if (response.isSuccessful && body != null && body.status == "true") {
                        // Save updated login data
                        prefs.edit()
                            .putString("login_data", Gson().toJson(body.data))
                            .apply()
                        loginData = body.data!!

                        // Call success callback
                        onSuccess.invoke()
                    } else {
                        // A non-success answer and a network failure follow the same retry rule,
                        // each waiting delayMillis before the next attempt.
                        if (remaining > 1) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                attempt(remaining - 1)
                            }, delayMillis)
                        } else {
                            onFailure.invoke()
                        }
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

    /**
     * Shows the room QR image; the two flags decide whether the guest is also offered the "or"
     * text and a button that opens RoomServiceActivity, and that button dismisses the dialog
     * first.
     */
    private fun showQrDialog(
        qrCodeUrl: String,
        showContinueButton: Boolean,
        showOrText: Boolean
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dilaog_room_service_qr)

        val imageView = dialog.findViewById<ImageView>(R.id.imageroomqr)
        val button = dialog.findViewById<Button>(R.id.room_service_button)
        val closeButton = dialog.findViewById<ImageButton>(R.id.btnClose)
        val orTextView = dialog.findViewById<TextView>(R.id.txt_or)

        Glide.with(this).load(qrCodeUrl).into(imageView)

        button.visibility = if (showContinueButton) View.VISIBLE else View.GONE
        orTextView.visibility = if (showOrText) View.VISIBLE else View.GONE

        button.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, RoomServiceActivity::class.java)
            startActivity(intent)
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // Not cancellable, so the dialog closes only through its close button or the continue
        // button.
        dialog.setCancelable(false)
        dialog.show()

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
    }


}
