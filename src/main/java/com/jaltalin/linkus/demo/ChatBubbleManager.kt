/*
 * Draws a floating chat notification bubble over an activity's content view and mirrors its title,
 * body, unread count and visibility into the "HotelAppPrefs" shared preferences. show replaces any
 * existing bubble, adds the new one near the top-end corner and saves the state. shouldShow and
 * getSavedData read that saved state, so a newly opened screen can decide whether to show the
 * bubble again. Tapping the bubble clears the saved state, removes it through hide, and opens
 * MessagesActivity.
 */
package com.jaltalin.linkus.demo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltalin.linkus.demo.activities.MessagesActivity

object ChatBubbleManager {

    fun show(activity: Activity, title: String, body: String, count: Int) {
        // Both show and hide look up views under android.R.id.content, so the bubble is bound to
        // this activity's window and does not survive a switch to another activity.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)

        // ✅ Remove old bubble container if exists
        root.findViewById<View>(R.id.chat_bubble_container)?.let {
            root.removeView(it)
        }

        // ✅ Inflate fresh bubble
        val bubbleView = LayoutInflater.from(activity)
            .inflate(R.layout.view_chat_bubble, root, false)

        // Update UI
        bubbleView.findViewById<TextView>(R.id.chat_bubble_title).text = title
        bubbleView.findViewById<TextView>(R.id.chat_bubble_body).text = body
        bubbleView.findViewById<TextView>(R.id.chat_bubble_count).text = count.toString()
        // The badge appears only when there is more than one message: a count of 1 hides it, while
        // 3 shows "3".
        bubbleView.findViewById<View>(R.id.chat_count_badge).visibility = if (count > 1) View.VISIBLE else View.GONE

        // Click to open chat
        val bubbleContent = bubbleView.findViewById<View>(R.id.chat_bubble_content)
        bubbleContent.isClickable = true
        bubbleContent.isFocusable = true
        bubbleContent.bringToFront() // ✅ Make sure it's above everything else

        bubbleContent.setOnClickListener {
            Log.d("ChatBubble", "Bubble clicked → Opening MessagesActivity")

            // ✅ Reset unread count and hide bubble
            val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            // The click clears the saved state before navigating, so shouldShow then returns false
            // and getSavedData returns a pair of nulls. This stops the next screen from restoring
            // the bubble.
            prefs.edit()
                .putInt("chat_unread_count", 0)
                .putBoolean("show_chat_bubble", false)
                .remove("chat_bubble_title")
                .remove("chat_bubble_body")
                .apply()
            hide(activity) // remove top bubble

            val intent = Intent(activity, MessagesActivity::class.java)
            activity.startActivity(intent)
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // ✅ Set Y position (300dp from top)
        params.topMargin = dpToPx(activity, 300)

        // ✅ Set X (16dp from the end side)
        params.marginEnd = dpToPx(activity, 16)
        params.gravity = Gravity.TOP or Gravity.END // ✅ Force to top-right
        // The view is added before the state is saved, but the same keys are written whether or
        // not an older bubble was removed first.
        root.addView(bubbleView, params)

        bubbleView.bringToFront()

        // Save state
        activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("show_chat_bubble", true)
            .putString("chat_bubble_title", title)
            .putString("chat_bubble_body", body)
            .putInt("chat_unread_count", count)
            .apply()
    }

    /**
     * Removes only a view carrying the chat_bubble_container id; if none is found it does nothing,
     * and the saved preferences are left as they are.
     */
    fun hide(activity: Activity) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        root.findViewById<View>(R.id.chat_bubble_container)?.let {
            root.removeView(it)
        }
    }

    fun shouldShow(context: Context): Boolean {
        return context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            .getBoolean("show_chat_bubble", false)
    }

    fun getSavedData(context: Context): Pair<String?, String?> {
        val prefs = context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        // Either value is null if it was never saved or if a bubble click removed it.
        return prefs.getString("chat_bubble_title", null) to
                prefs.getString("chat_bubble_body", null)
    }

    private fun dpToPx(context: Context, dp: Int): Int {
        // toInt truncates the result. For example, 16dp at density 1.5 gives 24px, and 16dp at
        // density 1.33 gives 21px rather than about 21.3.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

}
