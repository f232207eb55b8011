/*
 * Two stateless helpers. One plays the default notification sound; the other zeroes two stored
 * unread counts and sends a zero count as an in-app local broadcast.
 */
package com.jaltalin.linkus.demo

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object ChatBadgeUtil {

    fun playSound(context: Context) {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // getRingtone gives null when no ringtone can be made for the uri, and the ?. then skips
        // playback.
        RingtoneManager.getRingtone(context, uri)?.play()
    }

    /**
     * Clears the unread chat count that the badges read, and tells the open screens.
     */
    fun resetUnreadCount(context: Context) {
        context.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE).edit()
            .putInt("prev_unread_count", 0)
            .putInt("chat_unread_count", 0)
            .apply()
        val intent = Intent("com.hotelcall.NEW_CHAT_MESSAGE").putExtra("chat_unread_count", 0)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
