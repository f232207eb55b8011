/*
 * Shows a chat thread in a RecyclerView, with guest messages in the right-hand layout and all
 * others in the left-hand one. Callers replace the whole list through submitList, which redraws
 * every row. Each bind converts the UTC creation timestamp into a display time for the
 * Asia/Kolkata zone. getLastMessageTime returns the raw timestamp of the final item without
 * formatting it.
 */
package com.jaltalin.linkus.demo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltalin.linkus.demo.ChatMessage
import com.jaltalin.linkus.demo.databinding.ItemChatLeftBinding
import com.jaltalin.linkus.demo.databinding.ItemChatRightBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatAdapter(
    private val guestName: String,
    private val roomNumber: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_GUEST = 1
        private const val TYPE_ADMIN = 2
        /**
         * Matches a dot, three digits and at least one more digit, and keeps the first three:
         * ".123456Z" becomes ".123Z", while a three-digit fraction is left as it is.
         */
        private val MICROSECOND_DIGITS = Regex("""(\.\d{3})\d+""")
    }

    private var chatList: List<ChatMessage> = emptyList()

    // Submit new data to the adapter
    fun submitList(list: List<ChatMessage>) {
        this.chatList = list
        // The whole list is swapped, so every visible row is rebound rather than only the changed
        // ones.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact string "guest" selects the right-hand layout; any other value, null
        // included, is shown as the front desk.
        return if (chatList[position].sender_type == "guest") {
            TYPE_GUEST
        } else {
            TYPE_ADMIN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GUEST) {
            val binding = ItemChatRightBinding.inflate(inflater, parent, false)
            RightViewHolder(binding)
        } else {
            val binding = ItemChatLeftBinding.inflate(inflater, parent, false)
            LeftViewHolder(binding)
        }
    }

    override fun getItemCount(): Int = chatList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = chatList[position]
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
        outputFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")

// Parse string to Date first; SimpleDateFormat has no microseconds, so a six-digit fraction
// is cut to its milliseconds
        val date = inputFormat.parse(item.created_at?.replace(MICROSECOND_DIGITS, "$1"))
        // When parsing yields null, the current time is shown instead.
        val formattedDate = outputFormat.format(date ?: Date())
        if (holder is RightViewHolder) {
            // Every guest row carries the same name and room, taken from the constructor rather
            // than from the message.
            holder.binding.tvName.text = "$guestName [$roomNumber]"
            holder.binding.tvMessage.text = item.message
            holder.binding.tvTime.text = formattedDate
        } else if (holder is LeftViewHolder) {
            holder.binding.tvName.text = "Front Desk"
            holder.binding.tvMessage.text = item.message
            holder.binding.tvTime.text = formattedDate
        }
    }

    // Get the time of the last message
    fun getLastMessageTime(): String {
        // Returns the stored string unformatted, or an empty string when the list is empty.
        return chatList.lastOrNull()?.created_at ?: ""
    }

    // ViewHolder for guest (right side)
    class RightViewHolder(val binding: ItemChatRightBinding) : RecyclerView.ViewHolder(binding.root)

    // ViewHolder for admin (left side)
    class LeftViewHolder(val binding: ItemChatLeftBinding) : RecyclerView.ViewHolder(binding.root)
}
