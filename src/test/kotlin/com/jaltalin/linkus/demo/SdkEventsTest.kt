/*
 * Calls the SDK's YlsBase entry points with event codes and JSON payloads, then checks
 * YlsLoginManager state, the call log and the CallLogChangeEvent posts on EventBus. Each test
 * registers this instance as a subscriber before it runs and unregisters it after, so
 * callLogChanges holds only that test's events. event() drains the SDK's event task queue twice,
 * so work the event queues, and work that work queues, has run before any assertion. Tests log in
 * through logIn first wherever the code under test acts only for a logged-in user.
 */
package com.jaltalin.linkus.demo

import com.jaltalin.linkus.demo.eventbus.CallLogChangeEvent
import com.jaltalin.linkus.nativecode.YlsBase
import com.jaltalin.linkus.service.call.vo.CdrVo
import com.jaltalin.linkus.service.callback.RequestCallback
import com.jaltalin.linkus.service.cdr.YlsCallLogManager
import com.jaltalin.linkus.service.login.YlsLoginManager
import com.jaltalin.linkus.utils.ThreadPoolManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.FutureTask

/** The SDK's native library calls YlsBase; here the test calls it the same way. */
class SdkEventsTest : AppTest() {
    /**
     * The login manager is a process-wide instance, read after each event for isLoginEd,
     * isConnected and loginResultVo.
     */
    private val login = YlsLoginManager.getInstance()
    private val callLogChanges = mutableListOf<CallLogChangeEvent>()

    @Subscribe
    fun onCallLogChange(event: CallLogChangeEvent) {
        // Filled by EventBus on the default bus while registered.
        callLogChanges += event
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stopListening() = EventBus.getDefault().unregister(this)

    /**
     * The callback ignores every outcome; tests read login.isLoginEd and the login result instead.
     */
    private fun logIn(user: String = "1101") = login.loginBlock(app, user, "sign-$user", "pbx.hotel.example", 8111, "", 8111,
        object : RequestCallback<Boolean> {
            override fun onSuccess(result: Boolean) {}
            override fun onFailed(code: Int) {}
            override fun onException(exception: Throwable) {}
        })

    private fun event(id: Int, payload: String? = null) {
        YlsBase.onSdkEventCode(app, id, 0, payload)
        // the SDK's own task queue: a task queued now runs after the event's work, and one queued
        // then after the work that it queued, such as a call-log sync
        repeat(2) { FutureTask<Unit> {}.also { ThreadPoolManager.getInstance().handlerSdkEvent(it) }.get() }
    }

    @Test
    fun everyKickOutCodeLogsTheSdkOut() {
        // Each code gets a fresh login and must leave the manager logged out. The code is used as
        // the failure message.
        for (code in listOf(1005, 1008, 1009, 1010, 1011, 2024, 4001, 4002, 4003, 4011, 4012, 20008, 20014, 20083,
                20093, 20153, 20154, 20162)) {
            logIn()
            event(code)
            assertFalse("$code", login.isLoginEd)
        }
    }

    @Test
    fun deletedAccountKicksOutOnlyTheLoggedInUser() {
        logIn("1101")
        // ext_num 1102 differs from the logged-in 1101 and is ignored. Only the matching 1101 logs
        // out.
        event(20007, """{"ext_num": "1102"}""")
        assertTrue(login.isLoginEd)
        event(20007, """{"ext_num": "1101"}""")
        assertFalse(login.isLoginEd)
    }

    @Test
    fun reconnectAppliesTheLoginResultAndSyncsTheCallLogOnlyWhenLoggedIn() {
        // Before any login, event 1002 neither connects nor syncs the call log.
        event(1002, """{"username": "1101"}""")
        assertFalse(login.isConnected)
        assertTrue(callLogChanges.isEmpty())

        logIn("1102")
        // Event 1001 leaves the manager disconnected.
        event(1001)
        assertFalse(login.isConnected)
        event(1002, """{"username": "1101"}""")
        assertTrue(login.isConnected)
        // The payload's username, 1101, replaces the login result's user name even though the
        // login used 1102.
        assertEquals("1101", login.loginResultVo.userName)
        waitFor("the call-log change") { callLogChanges.isNotEmpty() }
    }

    @Test
    fun reconnectShowsTheConferenceTipOnlyWhileTheRoomIsInAConference() {
        saveLogin()
        logIn("1101")
        val pad = start(DialPadActivity::class.java)
        // Status 1 marks the room's number as in a conference; a following 1002 then shows the
        // tip. Status 0 and another 1002 hide it again.
        event(3001, """{"conferenceId": "6300", "number": "1101", "status": 1}""")
        event(1002, """{"username": "1101"}""")
        waitFor("the conference tip") { pad.visible(R.id.tv_tip) }
        event(3001, """{"conferenceId": "6300", "number": "1101", "status": 0}""")
        event(1002, """{"username": "1101"}""")
        waitFor("the tip to hide") { !pad.visible(R.id.tv_tip) }
    }

    @Test
    fun recordControlMapsItsFlags() {
        logIn()
        // enb_ctl_record maps 1 to yes, 2 to start and 3 to no. enb_view_record maps 1 to yes and
        // 0 to no, and gives an empty string when missing.
        for ((payload, expected) in listOf("""{"enb_ctl_record": 1, "enb_view_record": 1}""" to ("yes" to "yes"),
                """{"enb_ctl_record": 2, "enb_view_record": 0}""" to ("start" to "no"),
                """{"enb_ctl_record": 3}""" to ("no" to ""))) {
            event(20047, payload)
            assertEquals(payload, expected, login.loginResultVo.ctlRecord to login.loginResultVo.viewRecord)
        }
    }

    @Test
    fun missedCallIsAddedToTheCallLog() {
        logIn("1101")
        YlsBase.onMissCallStatus(app, "1205", "call-7", "no", 1765900000L, "")
        val cdr = YlsCallLogManager.getInstance().getCdrList(10).single()
        // The caller comes from the call, and the callee is the logged-in user, 1101.
        assertEquals(listOf("1205", "1101", CdrVo.STATUS_MISSED), listOf(cdr.caller, cdr.callee, cdr.status))
        assertEquals(1, YlsCallLogManager.getInstance().missCallCdrCount)
        // The call-log change event is delivered only after idle(), so exactly one is counted
        // then.
        idle()
        assertEquals(1, callLogChanges.size)
    }

    @Test
    fun cdrPushSyncsOnlyWithPersonalCdr() {
        // An empty payload triggers no sync. Only a payload with personal_cdr leads to a call-log
        // change.
        event(21001, "{}")
        assertTrue(callLogChanges.isEmpty())
        event(21001, """{"personal_cdr": {"timestamp": 1765900000}}""")
        waitFor("the call-log change") { callLogChanges.isNotEmpty() }
    }
}
