/*
 * Drives MessagesActivity through its chat cases: history and sending, an empty history, a
 * rejected token and a checked-out guest. Each test stores login state with saveLogin and prefs
 * before starting the screen. It then polls with waitFor, since the history shows up after start
 * returns. rows() turns each laid-out RecyclerView child into its list of texts, so rows compare
 * as plain strings in screen order.
 */
package com.jaltalin.linkus.demo

import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jaltalin.linkus.demo.activities.MessagesActivity
import com.jaltalin.linkus.demo.databinding.ItemChatLeftBinding
import com.jaltalin.linkus.demo.databinding.ItemChatRightBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatTest : AppTest() {

    /**
     * Only children the RecyclerView has laid out are read, so rows scrolled off screen are
     * missing.
     */
    private fun MessagesActivity.rows() = findViewById<RecyclerView>(R.id.recyclerChat).let { list ->
        (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    @Test
    fun historyShowsBothSidesAndSendingAddsTheMessage() {
        saveLogin()
        prefs.edit().putInt("prev_unread_count", 3).putInt("chat_unread_count", 2).commit()
        // Listening starts before the screen opens, so the broadcast it sends on opening is
        // caught.
        val badges = captured("com.hotelcall.NEW_CHAT_MESSAGE")
        val chat = start(MessagesActivity::class.java)
        // seen on opening: the badges' counts are cleared and the open screens told
        assertEquals(0, prefs.getInt("prev_unread_count", -1))
        // single() also proves that exactly one such broadcast went out.
        assertEquals(0, badges.single().getIntExtra("chat_unread_count", -1))
        waitFor("the history") { chat.rows().size == 2 }
        // created_at is UTC, with a microsecond fraction; the screen shows India time
        assertEquals(listOf("Front Desk", "Welcome! How can we help you today?", "15 Dec 2026 07:35 PM"), chat.rows()[0])
        assertEquals(listOf("Maria Lopez [101]", "Could I have extra towels, please?", "15 Dec 2026 07:37 PM"), chat.rows()[1])
        val list = chat.findViewById<RecyclerView>(R.id.recyclerChat)
        // Row 0 is the front desk's message and row 1 the guest's own, told apart by which
        // layout's binding each row carries.
        assertTrue(DataBindingUtil.findBinding<ViewDataBinding>(list.getChildAt(0)) is ItemChatLeftBinding)
        assertTrue(DataBindingUtil.findBinding<ViewDataBinding>(list.getChildAt(1)) is ItemChatRightBinding)

        val input = chat.findViewById<EditText>(R.id.messageInput)
        val send = chat.findViewById<View>(R.id.sendButton)
        assertFalse(send.isEnabled)
        // Whitespace alone keeps Send disabled, and the sent text below comes back trimmed.
        input.setText("   ")
        assertFalse(send.isEnabled)
        input.setText(" Late checkout? ")
        assertTrue(send.isEnabled)
        chat.click(R.id.sendButton)
        waitFor("the reloaded history") { chat.rows().size == 3 }
        assertEquals("Late checkout?", chat.rows()[2][1])
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
    }

    @Test
    fun emptyHistoryShowsTheEmptyText() {
        saveLogin("102", "5678")
        val chat = start(MessagesActivity::class.java)
        waitFor("the history") { chat.visible(R.id.emptyMessageText) }
        assertFalse(chat.visible(R.id.recyclerChat))
    }

    @Test
    fun rejectedTokenLogsOutToTheLoginScreen() {
        saveLogin()
        // With the saved token no longer accepted, opening the chat ends in a logout that empties
        // prefs.
        server.forgetTokens()
        start(MessagesActivity::class.java)
        waitFor("the logout") { dialogTexts().firstOrNull() == "Logged Out" }
        assertTrue(prefs.all.isEmpty())
        dialogButton("OK")
        assertEquals("LoginMainActivity", nextStartedClass())
    }

    @Test
    fun checkedOutGuestFindsTheChatDisabled() {
        saveLogin("102", "5678")
        prefs.edit().putBoolean("is_customer_checked_out", true).commit()
        val chat = start(MessagesActivity::class.java)
        // Waits on the progress bar, as a checked-out guest gets no rows to wait for.
        waitFor("the history") { !chat.visible(R.id.progressBar) }
        assertFalse(chat.findViewById<EditText>(R.id.messageInput).isEnabled)
        assertEquals("Chat is disabled. You have checked out.", chat.text(R.id.emptyMessageText))
        assertTrue(chat.visible(R.id.emptyMessageText))
    }
}
