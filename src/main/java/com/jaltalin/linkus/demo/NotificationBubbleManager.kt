/*
 * Shows a floating bubble over an activity's content view and mirrors its state into
 * SharedPreferences so a caller can restore it. show replaces any existing bubble, fills in title,
 * body and count, and wires a click that clears the saved state, hides the bubble and opens
 * NotificationsActivity. shouldShow and getSavedData read the saved keys back, so a caller can
 * call show again, for example on another screen. hide finds the bubble by R.id.bubble_container,
 * so the inflated layout's root must carry that id.
 */
package com.jaltalin.linkus.demo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltalin.linkus.demo.activities.NotificationsActivity

object NotificationBubbleManager {

    fun show(activity: Activity, title: String, body: String, count: Int) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        // Removing any previous bubble first keeps at most one on screen.
        rootView.findViewById<View>(R.id.bubble_container)?.let {
            rootView.removeView(it)
        }

        // attachToRoot is false so the FrameLayout params built below take effect when the view is
        // added.
        val bubble = LayoutInflater.from(activity).inflate(R.layout.floating_notification_layout, rootView, false)
        val titleView = bubble.findViewById<TextView>(R.id.bubble_title)
        val bodyView = bubble.findViewById<TextView>(R.id.bubble_body)
        val countView = bubble.findViewById<TextView>(R.id.bubble_count)
        val badgeView = bubble.findViewById<View>(R.id.count_badge)
        val bubbleContent = bubble.findViewById<View>(R.id.bubble_content)

        titleView.text = title
        bodyView.text = body
        countView.text = count.toString()
        // The badge appears only when count is above 1; with count 1 the number is set but hidden.
        badgeView.visibility = if (count > 1) View.VISIBLE else View.GONE
        bubbleContent.isClickable = true
        bubbleContent.isFocusable = true
        bubbleContent.bringToFront()

        // The saved state is cleared before navigating, so shouldShow returns false when the
        // bubble is checked again.
        bubbleContent.setOnClickListener {
            val prefs = activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            prefs.edit()
                .putInt("notification_unread_count", 0)
                .putBoolean("show_notification_bubble", false)
                .remove("notification_bubble_title")
                .remove("notification_bubble_body")
                .apply()

            hide(activity)
            activity.startActivity(Intent(activity, NotificationsActivity::class.java))
        }

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // For example, at density 2.625 this is 262 px from the top and 42 px from the end
            // edge.
            topMargin = dpToPx(activity, 100)
            marginEnd = dpToPx(activity, 16)
            gravity = Gravity.END or Gravity.TOP
        }

        rootView.addView(bubble, params)
        bubble.bringToFront()

        // The state is written after the view is attached; apply saves it asynchronously.
        activity.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("show_notification_bubble", true)
            .putString("notification_bubble_title", title)
            .putString("notification_bubble_body", body)
            .putInt("notification_unread_count", count)
            .apply()
    }

    fun hide(activity: Activity) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        rootView.findViewById<View>(R.id.bubble_container)?.let {
            rootView.removeView(it)
        }
    }

    /**
     * Returns false if the bubble was never shown or was dismissed by a click.
     */
    fun shouldShow(context: Context): Boolean {
        return context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
            .getBoolean("show_notification_bubble", false)
    }

    /**
     * Either value is null if it was never saved or was removed by the click handler.
     */
    fun getSavedData(context: Context): Pair<String?, String?> {
        val prefs = context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
        return prefs.getString("notification_bubble_title", null) to
                prefs.getString("notification_bubble_body", null)
    }

    private fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // The result is truncated, not rounded: 100 dp at density 2.625 gives 262.5, which becomes
        // 262.
        return (dp * scale).toInt()
    }
}
