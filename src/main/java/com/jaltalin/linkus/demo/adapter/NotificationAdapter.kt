/*
 * Binds a fixed list of notification items to rows showing a title, a body and a reformatted time.
 * Each bind parses the timestamp as "yyyy-MM-dd HH:mm:ss" and rewrites it with a spelled-out month
 * and a 12-hour clock. On any error it falls back to the raw string.
 */
package com.jaltalin.linkus.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltalin.linkus.demo.NotificationItem
import com.jaltalin.linkus.demo.R
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationAdapter(private val list: List<NotificationItem>) :
    RecyclerView.Adapter<NotificationAdapter.VH>() {

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val body: TextView = view.findViewById(R.id.tvBody)
        val time: TextView = view.findViewById(R.id.tvTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        holder.body.text = item.body

        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Both formats use the default time zone, so only the layout changes: in an English locale
        // "14:05:00" shows as "2:05 PM".
        val outputFormat = SimpleDateFormat("dd MMMM yyyy h:mm a", Locale.getDefault())

        val formattedTime = try {
            val date = inputFormat.parse(item.timestamp)
            // A null parse result throws here and is caught below along with parse errors.
            outputFormat.format(date!!)
        } catch (e: Exception) {
            // If parsing fails, show original string
            item.timestamp
        }

        holder.time.text = formattedTime
    }

    override fun getItemCount(): Int = list.size
}
