/*
 * Decides what a tap does: it opens DialPadActivity when already logged in, and otherwise reads
 * the saved login JSON, takes credentials from the first assigned_ext entry and hands them to
 * YlsLoginManager.loginBlock. isLoggedIn is shared state that only the success callback sets, and
 * either it or the manager's own flag sends later taps straight to the dial pad. Every failure
 * path shows a toast and opens HomeScreenActivity, except an empty extension list, which only
 * toasts and logs.
 */
package com.jaltalin.linkus.demo

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltalin.linkus.demo.activities.HomeScreenActivity
import com.jaltalin.linkus.service.callback.RequestCallback
import com.jaltalin.linkus.service.login.YlsLoginManager

object LoginHelper {
    /**
     * Set true only in onSuccess below, and nothing in this file resets it, so it stays true for
     * the life of the process.
     */
    var isLoggedIn = false

    fun handleLayCallClick(context: Context) {
        // Check if already logged in
        if (isLoggedIn || YlsLoginManager.getInstance().isLoginEd) {
            context.startActivity(Intent(context, DialPadActivity::class.java))
            return
        }

        // This is the same preferences file that onSuccess writes first_sip_login_done into and
        // that NotificationBubbleManager uses.
        val prefs = context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        val loginJson = prefs.getString("login_data", null)

        // A null value (key never saved) and an empty string both take this path.
        if (loginJson.isNullOrEmpty()) {
            Toast.makeText(context, "Login data missing", Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(context, HomeScreenActivity::class.java))
            return
        }

        try {
            // The TypeToken keeps the generic type at runtime; with Map<String, Any>, Gson returns
            // nested JSON as plain maps and lists and numbers as Double.
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val dataMap: Map<String, Any> = Gson().fromJson(loginJson, type)

            // Round-trips assigned_ext back to JSON so it can be re-read as a typed list. A
            // missing key serialises to null, which fails the non-null assignment and lands in the
            // catch block; a non-array value makes Gson throw, which is also caught.
            val assignedExtJson = Gson().toJson(dataMap["assigned_ext"])
            val assignedExtType = object : TypeToken<List<Map<String, Any>>>() {}.type
            val assignedExtList: List<Map<String, Any>> = Gson().fromJson(assignedExtJson, assignedExtType)

            // Unlike the other failures, this one stays on the current screen.
            if (assignedExtList.isEmpty()) {
                Toast.makeText(context, "No SIP extension found", Toast.LENGTH_SHORT).show()
                Log.e("App", "Assigned extension list is empty")
                return
            }

            // Only the first extension is used; any others are ignored.
            val firstExt = assignedExtList[0]
            // The safe casts give null when a key is absent or holds a non-string, such as a
            // number parsed as Double; the check further down catches that.
            val username = firstExt["jaltalin_username"] as? String
            val password = firstExt["jaltalin_login_sign"] as? String
            val ip = firstExt["jaltalin_local_ip"] as? String
            // The port and remote values are fixed here and never read from the stored data.
            val port=8111
            val remoteIp=""
            val remotePort=8111

            // The URL is only logged, and because it is built before validation it can contain
            // null for ip.
            val apiUrl = "https://$ip:$port/cgi?action=login"
            Log.i("App", "🔹 Jaltalin SIP Login API → $apiUrl")
            Log.i("App", "🔹 Username: $username")
            Log.i("App", "🔹 Password (sign): ***")
            Log.i("App", "🔹 Network Type: custom")
            Log.i("App", "-----------------------------------")
            Log.i("App", "==============================")
            Log.i("App", "Attempting SIP Login API Call:")
            Log.i("App", "API Endpoint (simulated): http://$ip:$port (Jaltalin PBX)")
            Log.i("App", "Request Type: SIP Login (YlsLoginManager.loginBlock)")
            Log.i("App", "Username: $username")
            Log.i("App", "Password: ***")
            Log.i("App", "Local IP: $ip")
            Log.i("App", "Port: $port")
            Log.i("App", "Remote IP: $remoteIp")
            Log.i("App", "Remote Port: $remotePort")
            Log.i("App", "==============================")
            Log.d("App", "Attempting SIP login with:")
            Log.d("App", "Username: $username")
            Log.d("App", "Password: ***")
            Log.d("App", "Local IP: $ip")

            // Validation runs after the logging, so the logs still show what was missing.
            if (username.isNullOrEmpty() || password.isNullOrEmpty() || ip.isNullOrEmpty()) {
                Toast.makeText(context, "Invalid SIP login details", Toast.LENGTH_SHORT).show()
                Log.e("App", "Invalid SIP credentials - username: $username, password: ***, localIp: $ip")
                context.startActivity(Intent(context, HomeScreenActivity::class.java))
                return
            }

            // The result is reported only through the callback; nothing later in this method
            // depends on it.
            YlsLoginManager.getInstance().loginBlock(
                context,
                username,
                password,
                ip,
                port,
                remoteIp,
                remotePort,
                object : RequestCallback<Boolean> {
                    override fun onSuccess(result: Boolean) {
                        // Set before navigating, so the next tap skips parsing and goes straight
                        // to the dial pad.
                        isLoggedIn = true
                        // Save success state
                        context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
                            .edit().putBoolean("first_sip_login_done", true).apply()
                        context.startActivity(Intent(context, DialPadActivity::class.java))
                    }

                    override fun onFailed(code: Int) {
                        Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show()
                        Log.e("App", "SIP login failed with code: $code")
                        context.startActivity(Intent(context, HomeScreenActivity::class.java))
                    }

                    override fun onException(exception: Throwable) {
                        Toast.makeText(context, "Login error", Toast.LENGTH_SHORT).show()
                        Log.e("App", "SIP login exception: ${exception.localizedMessage}", exception)
                        context.startActivity(Intent(context, HomeScreenActivity::class.java))
                    }
                }
            )

        } catch (e: Exception) {
            // Because loginBlock is inside the try, anything it throws synchronously also ends up
            // here, not only parsing errors.
            Log.e("LoginHelper", "Parsing error: ${e.message}")
            Toast.makeText(context, "Error processing login data", Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(context, HomeScreenActivity::class.java))
        }
    }
}
