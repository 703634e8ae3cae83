/*
 * Binds launcher entries to inflated item views in a diffing list adapter and reports taps through
 * an optional callback. A full bind sets the icon and title and attaches a click listener. The
 * payload overload refreshes only the field named by the first payload and does a full bind when
 * no payload is given.
 */
package com.fenvevel.kiosk.launcher

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevel.kiosk.R

class KioskLauncherAdapter(
    diffCallback: DiffUtil.ItemCallback<LauncherItem>
) : ListAdapter<LauncherItem, LauncherItemViewHolder>(
    diffCallback
) {
    var onItemClick: ((LauncherItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LauncherItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_kiosk_launcher, parent, false
        )
        return LauncherItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LauncherItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageDrawable(item.icon)
        holder.title.setText(item.title)
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind time, so a tap after
            // the list changes resolves to the item now shown. NO_POSITION means the holder was
            // detached or removed, and the tap is ignored.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(getItem(adapterPosition))
            }
        }
    }

    override fun onBindViewHolder(holder: LauncherItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                "PAYLOAD_TITLE" -> holder.title.setText(getItem(position).title)
                "PAYLOAD_ICON" -> holder.icon.setImageDrawable(getItem(position).icon)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
