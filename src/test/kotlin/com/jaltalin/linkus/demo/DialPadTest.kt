/*
 * Tests the call button on the home screen, the SIP login it performs and the dial pad it opens,
 * including the extension list, the call log and the header buttons. callButton starts
 * HomeScreenActivity, waits for room info when a login is saved, taps lay_call and returns the
 * next started class, or null if none. assignedExt edits room 101's first assigned extension on
 * the server, and each test calls saveLogin again after such an edit. frame runs main-thread work
 * due within 50 ms between taps so the list can refresh.
 */
package com.jaltalin.linkus.demo

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltalin.linkus.demo.activities.HomeScreenActivity
import com.jaltalin.linkus.nativecode.YlsBase
import com.jaltalin.linkus.service.call.YlsCallManager
import com.jaltalin.linkus.service.cdr.YlsCallLogManager
import com.jaltalin.linkus.service.login.YlsLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DialPadTest : AppTest() {
    /**
     * A getter, so each use reads the call log afresh.
     */
    private val callLog get() = YlsCallLogManager.getInstance().getCdrList(100)

    private fun callButton(): String? {
        val home = start(HomeScreenActivity::class.java)
        // the home screen's room info reply rewrites login_data: let it land before the tap
        if (prefs.contains("login_data")) waitFor("room info") { home.text(R.id.roomNo) != app.getString(R.string.room) }
        home.click(R.id.lay_call)
        return nextStartedClass()
    }

    private fun assignedExt(key: String, value: String) = server.room("101")["assigned_ext"].asJsonArray[0]
        .asJsonObject.addProperty(key, value)

    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun RecyclerView.rows() = (0 until childCount).map { texts(getChildAt(it)) }

    @Test
    fun callButtonRefusesMissingInvalidOrWrongSipDetails() {
        assertEquals("HomeScreenActivity", callButton())
        assertEquals("Login data missing", toast())

        saveLogin("102", "5678")
        // Room 102 has no extension, so the tap starts nothing.
        assertEquals(null, callButton())
        assertEquals("No SIP extension found", toast())

        assignedExt("jaltalin_local_ip", "")
        saveLogin()
        assertEquals("HomeScreenActivity", callButton())
        assertEquals("Invalid SIP login details", toast())

        assignedExt("jaltalin_local_ip", "pbx.hotel.example")
        assignedExt("jaltalin_login_sign", "sign-1102")
        saveLogin()
        assertEquals("HomeScreenActivity", callButton())
        // With a host set and a wrong sign, the login fails and the SIP manager stays logged out.
        assertEquals("Login failed", toast())
        assertFalse(YlsLoginManager.getInstance().isLoginEd)
    }

    @Test
    fun callButtonLogsInOnceThenOpensTheDialPad() {
        saveLogin()
        assertEquals("DialPadActivity", callButton())
        assertTrue(YlsLoginManager.getInstance().isLoginEd)
        assertEquals("1101", YlsLoginManager.getInstance().loginResultVo.userName)
        assertTrue(prefs.getBoolean("first_sip_login_done", false))

        // Once logged in, a second tap opens the pad without logging in again, so the cleared flag
        // stays false.
        prefs.edit().putBoolean("first_sip_login_done", false).commit()
        assertEquals("DialPadActivity", callButton())
        assertFalse(prefs.getBoolean("first_sip_login_done", false))
    }

    @Test
    fun dialPadListsFreeExtensionsAndCallsTheTappedOne() {
        saveLogin()
        val pad = start(DialPadActivity::class.java)
        assertEquals("101", pad.text(R.id.room_no))
        val extensions = pad.findViewById<RecyclerView>(R.id.extension_list)
        assertEquals(listOf(listOf("100"), listOf("200")), extensions.rows())
        // Tapping the second row, 200, calls it: the call log's one record and the first text of
        // the one row in the call list both read 200.
        extensions.getChildAt(1).performClick()
        idle()
        assertEquals("200", callLog.single().callee)
        assertEquals(listOf("200"), pad.findViewById<RecyclerView>(R.id.rv).rows().single().take(1))
    }

    @Test
    fun callLogRowCallsBackAndLongPressDeletes() {
        saveLogin()
        YlsCallManager.getInstance().call("100")
        YlsBase.onMissCallStatus(app, "1205", "call-7", "no", 1765900000L, "")
        val pad = start(DialPadActivity::class.java)
        // One outgoing call to 100 and one missed call from 1205 make the title count 1.
        assertEquals("Missed Call Count: 1", pad.title)
        val rows = pad.findViewById<RecyclerView>(R.id.rv)
        rows.getChildAt(0).performClick() // the missed call: call back its caller
        assertEquals("1205", callLog.first().callee)
        frame()
        // Rows run newest first: after calling 1205 back, the log is call 1205, missed 1205, call
        // 100, so row 2 is the call to 100.
        rows.getChildAt(2).performClick() // the outgoing call: call its callee again
        assertEquals("100", callLog.first().callee)
        frame()

        // Calling 100 again pushes the missed call down to row 2; deleting it leaves three records
        // and no missed calls.
        rows.getChildAt(2).performLongClick() // the missed call
        idle()
        assertEquals(listOf("Delete", "Cancel"), dialogTexts())
        dialogButton("Delete")
        assertEquals(3, callLog.size)
        assertEquals(3, rows.adapter!!.itemCount)
        assertEquals(0, YlsCallLogManager.getInstance().missCallCdrCount)
    }

    @Test
    fun firstOpenAfterSipLoginClearsTheCallLog() {
        saveLogin()
        YlsCallManager.getInstance().call("100")
        // A true flag on opening clears the log and resets the flag, so only the first open after
        // it is set starts empty.
        prefs.edit().putBoolean("first_sip_login_done", true).commit()
        start(DialPadActivity::class.java)
        assertTrue(callLog.isEmpty())
        assertFalse(prefs.getBoolean("first_sip_login_done", true))
        YlsCallManager.getInstance().call("200")
        start(DialPadActivity::class.java)
        assertEquals(1, callLog.size)
    }

    @Test
    fun headerButtonsAndCheckoutLeaveTheDialPad() {
        saveLogin()
        val pad = start(DialPadActivity::class.java)
        pad.click(R.id.btnHome)
        assertEquals("HomeScreenActivity", nextStartedClass())
        pad.click(R.id.btn_notification)
        assertEquals("NotificationsActivity", nextStartedClass())
        // A checkout broadcast sends the pad to the home screen with CLEAR_TOP set.
        broadcast("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT")
        val home = nextStarted()!!
        assertEquals(HomeScreenActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertFalse(pad.findViewById<View>(R.id.tv_tip).visibility == View.VISIBLE)
    }
}
