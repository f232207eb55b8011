/*
 * Drives LoginMainActivity through its validation order and its password eye icon. The test sets
 * device_token directly to cover a missing token, then puts it back so the later server logins can
 * register it. A wrong password must leave no login_data. A right one must register the device
 * token on the test server, save the guest's login data, open home and finish the login screen.
 */
package com.jaltalin.linkus.demo

import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.widget.EditText
import com.jaltalin.linkus.demo.activities.LoginMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginScreenTest : AppTest() {

    /**
     * Fills both fields and taps login. Every case below uses this one path.
     */
    private fun LoginMainActivity.login(room: String, password: String) {
        findViewById<EditText>(R.id.etRoomNumber).setText(room)
        findViewById<EditText>(R.id.etPassword).setText(password)
        click(R.id.btnLogin)
    }

    @Test
    fun loginNeedsBothFieldsAndTheRightPairThenOpensHome() {
        val login = start(LoginMainActivity::class.java)
        // An empty password is refused before any request, so the server has no registered tokens
        // yet.
        login.login("101", "")
        assertEquals("Please enter room no and password", toast())
        assertTrue(server.deviceTokens.isEmpty())

        val token = login.device_token
        login.device_token = null // tapped before the token fetch completed, or after it failed
        login.login("101", "1234")
        assertEquals("Device not registered yet, please try again", toast())
        // The missing-token refusal leaves the progress bar hidden.
        assertFalse(login.visible(R.id.progressBar))
        login.device_token = token

        // 9999 is the wrong password for room 101. The refusal toast arrives after the server
        // replies, so the test waits for it.
        login.login("101", "9999")
        waitFor("the refusal") { toast() == "Invalid room number or password" }
        assertNull(prefs.getString("login_data", null))

        login.login("101", "1234")
        waitFor("the login") { toast() == "Login Successful" }
        // The token registered for room 101 must equal the one the screen stored under
        // debug_fcm_token.
        assertEquals(prefs.getString("debug_fcm_token", null), server.deviceTokens["101"])
        assertTrue(prefs.getString("login_data", "")!!.contains("\"guest_name\":\"Maria Lopez\""))
        assertEquals("HomeScreenActivity", nextStartedClass())
        assertTrue(login.isFinishing)
    }

    @Test
    fun eyeIconShowsAndHidesThePassword() {
        val password = start(LoginMainActivity::class.java).findViewById<EditText>(R.id.etPassword)
        // An ACTION_UP two pixels from the field's right edge lands on the eye icon. Each tap
        // toggles between the visible-password and password input types.
        fun tapEye() {
            val now = SystemClock.uptimeMillis()
            password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.width - 2f, 5f, 0))
        }
        tapEye()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        tapEye()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)
    }
}
