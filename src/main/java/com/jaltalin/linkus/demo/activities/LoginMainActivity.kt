/*
 * Lets a guest sign in with a room number and password. On creation it asks for runtime
 * permissions, wires a show/hide toggle to the password field's end icon, and starts fetching the
 * FCM registration token into device_token. The login button sends a request only after that token
 * has arrived. loginRoomToServer posts room, password and token through Retrofit; on a "true"
 * status it saves the returned data as JSON in HotelAppPrefs and replaces itself with
 * HomeScreenActivity. Both permission launchers are created as fields, so they are registered
 * before the activity starts, as the Activity Result API requires.
 */
package com.jaltalin.linkus.demo.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.jaltalin.linkus.demo.LoginRequest
import com.jaltalin.linkus.demo.LoginResponse
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.RetrofitClient
import com.jaltalin.linkus.demo.databinding.ActivityLoginMainBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginMainActivity : BaseActivityNew() {
    /**
     * Starts false, so the first tap on the end icon reveals the password; each later tap flips it
     * back.
     */
    var isPasswordVisible: Boolean = false
    /**
     * Stays null until the asynchronous FCM token task succeeds, so a tap on login that comes too
     * early is refused rather than sent without a token.
     */
    var device_token:String?=null
    private lateinit var binding: ActivityLoginMainBinding

    /**
     * Handles the single-permission request made by requestNotificationPermission. On a denial it
     * shows a retry dialog, and choosing OK launches the same request again.
     */
    private val requestNotificationLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            // When the system no longer lets the app explain the request, for example after the
            // user chose not to be asked again, the denial passes silently with no dialog.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                AlertDialog.Builder(this)
                    .setMessage("Please enable notifications for this app to receive updates.")
                    .setPositiveButton("OK") { _, _ ->
                        requestNotificationPermission() // Retry requesting permission
                    }
                    .setNegativeButton("No thanks", null)
                    .show()
            }
        }
    }
    /**
     * Receives the batch launched by askAllPermissionsAtOnce; result maps each requested
     * permission name to whether it was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val denied = result.filterValues { !it }.keys
        if (denied.isNotEmpty()) {
            // Only the short name after the last dot is shown. For example, if
            // android.permission.RECORD_AUDIO alone is denied, the toast reads "RECORD_AUDIO
            // permission(s) denied".
            Toast.makeText(this, denied.joinToString(", ") {it.substringAfterLast('.')}+" permission(s) denied", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before any binding access below, including the asynchronous login
        // callbacks.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_main)
        // Runs on every creation; permissions that are already granted are filtered out, so a
        // fully granted device sees no prompt.
        askAllPermissionsAtOnce()
        // This request uses the plain requestPermissions call, so its result does not reach either
        // launcher in this class.
        requestManageOwnCallsPermission()
        val etRoomNumber = findViewById<EditText>(R.id.etRoomNumber)
        val button = findViewById<Button>(R.id.btnLogin)
        val passwordEditText = findViewById<EditText>(R.id.etPassword)
        passwordEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered left, top, right, bottom; index 2 is the end icon
                // in a left-to-right layout.
                val drawableEnd = 2 // 0: left, 1: top, 2: right, 3: bottom
                val drawable = passwordEditText.compoundDrawables[drawableEnd]

                if (drawable != null) {
                    val drawableWidth = drawable.bounds.width()
                    // A tap counts as hitting the icon when it lands within the icon's width of
                    // the inner right edge. For example, with width 600, paddingEnd 20 and a
                    // 48-wide icon, any x from 532 up toggles.
                    val clickedOnDrawableEnd = event.x.toInt() >= (passwordEditText.width - passwordEditText.paddingEnd - drawableWidth)

                    if (clickedOnDrawableEnd) {
                        isPasswordVisible = !isPasswordVisible

                        if (isPasswordVisible) {
                            // The visible-password variation shows plain characters; the icon
                            // swaps to match the new state.
                            passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye, 0)
                        } else {
                            passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye_off, 0)
                        }

                        passwordEditText.setSelection(passwordEditText.text.length) // keep cursor at end
                        // Consuming the tap keeps the EditText from also handling it as a normal
                        // touch.
                        return@setOnTouchListener true
                    }
                }
            }
            // Touches away from the icon, and all non-UP events, fall through to the field's
            // default behaviour.
            false
        }
        // Get the FCM token and store it
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure device_token stays null, and because the fetch runs only in
                    // onCreate, login remains blocked until the activity is created again.
                    Log.w("FCM", "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result
                device_token = token
                Log.e("FCM_TOKEN", "Fetched FCM token on Login Screen: $token")
                // The token is also saved under debug_fcm_token in the same HotelAppPrefs file
                // that later holds login_data.
                getSharedPreferences("HotelAppPrefs", MODE_PRIVATE).edit().putString("debug_fcm_token", token).apply()
            }
        binding.logoImage.setOnClickListener {
            val intent = Intent(this, Splash1Activity::class.java)
            startActivity(intent)
        }
        binding.layTurnoff.setOnClickListener {
            val intent = Intent(this, ScreenSaverActivity::class.java)
            startActivity(intent)
        }
        binding.btnLogin.setOnClickListener {
            // The inputs are not trimmed, so input made only of spaces counts as non-empty and is
            // sent as is.
            val room = etRoomNumber.text.toString()
            val password = passwordEditText.text.toString()
            if (room.isNotEmpty() && password.isNotEmpty()) {
                // The notification prompt is triggered on each valid login attempt, whether or not
                // the login later succeeds.
                askNotificationPermission()
                binding.progressBar.visibility = View.VISIBLE
                // No request is sent until the FCM token has been fetched; without it the
                // spinner is hidden again and the guest is asked to retry.
                device_token?.let {
                    loginRoomToServer(room, password, it)
                } ?: run {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this, "Device not registered yet, please try again", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please enter room no and password", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Below API 33 notifications need no runtime grant, so nothing is asked there.
     */
    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Ask for permission
                requestNotificationPermission()
            }

        }
    }

    /**
     * Shared by askNotificationPermission and the retry button in the denial dialog.
     */
    private fun requestNotificationPermission() {
        requestNotificationLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * The call runs asynchronously. Each callback first hides the spinner, so every outcome clears
     * the spinner shown by the login button.
     */
    private fun loginRoomToServer(roomNo: String, password: String, deviceToken: String) {
        val request = LoginRequest(roomNo, password, deviceToken)
        Log.e("PARAMS", request.toString())
        val apiCall = RetrofitClient.instance.loginRoom(request)
        // Make the API call using Retrofit
        apiCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                binding.progressBar.visibility = View.GONE
                Log.e("API_URL",call.request().url().toString())
                Log.e("API_Response_Code",response.code().toString())
                // There are three outcomes: a 2xx response with a body goes on to the status
                // check, any other response shows response.message(), and network or parsing
                // errors go to onFailure.
                if (response.isSuccessful && response.body() != null) {
                    val loginResponse = response.body()

                    // status is compared with the string "true"; any other value, or a null body,
                    // is treated as a rejected login.
                    if (loginResponse?.status == "true") {
                        Toast.makeText(this@LoginMainActivity, "Login Successful", Toast.LENGTH_SHORT).show()
                        val loginData = loginResponse.data
                        val gson = Gson()
                        val dataJson = gson.toJson(loginData)
                        val prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE)
                        // The whole data object is stored as one JSON string under login_data and
                        // overwrites any earlier value.
                        prefs.edit().putString("login_data", dataJson).apply()
                        val intent = Intent(this@LoginMainActivity, HomeScreenActivity::class.java)
                        startActivity(intent)
                        // finish() removes the login screen, so it stays out of the back stack
                        // behind HomeScreenActivity.
                        finish()
                    } else {
                        // Handle login failure case if any
                        val msg = loginResponse?.message
                            ?.takeIf { it.isNotBlank() }
                            ?: "Invalid credentials"
                        // A null or blank server message falls back to "Invalid credentials".
                        Toast.makeText(this@LoginMainActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@LoginMainActivity, "Login failed: ${response.message()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                // Reached when no HTTP response could be used, for example on a network error or a
                // body that could not be converted.
                Toast.makeText(this@LoginMainActivity, "API Error: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })

    }

    /**
     * The empty override means the back key does nothing on this screen.
     */
    override fun onBackPressed() {

    }
    /**
     * MANAGE_OWN_CALLS is requested at runtime only on API 34 and above; older versions skip it.
     */
    private fun requestManageOwnCallsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val permission = Manifest.permission.MANAGE_OWN_CALLS
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(permission), 101)
            }
        }
    }
    /**
     * Builds the list based on the API level. On API 33 or higher it holds READ_PHONE_STATE,
     * RECORD_AUDIO and POST_NOTIFICATIONS; below that, READ_EXTERNAL_STORAGE takes the place of
     * POST_NOTIFICATIONS.
     */
    private fun askAllPermissionsAtOnce() {
        val allPermissions = mutableListOf<String>()

        allPermissions.add(Manifest.permission.READ_PHONE_STATE)
        allPermissions.add(Manifest.permission.RECORD_AUDIO)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            allPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        val permissionsToAsk = allPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        // If nothing is missing the launcher is not started, so permissionLauncher's callback does
        // not run.
        if (permissionsToAsk.isNotEmpty()) {
            permissionLauncher.launch(permissionsToAsk.toTypedArray())
        }
    }
}
