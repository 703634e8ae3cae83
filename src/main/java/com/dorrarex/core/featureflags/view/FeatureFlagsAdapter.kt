/*
 * Shows each Feature in items as a switch row. Tapping a row passes its Feature to callback
 * through an ActionClickListener of type 4. Callers fill items and must notify the adapter
 * themselves.
 */
package com.dorrarex.core.featureflags.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrarex.core.featureflags.Feature
import com.evvania.LayoutIds
import com.evvania.ViewIds

class FeatureFlagsAdapter(
    val callback: (Feature) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable and public, and the adapter never notifies itself of changes to it.
     */
    val items = ArrayList<Feature>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feature = items[position]

        (holder as FeatureFlagViewHolder).toggle?.apply {
            text = feature.name
            isChecked = feature.enabled

            // Replaced on each bind, so a recycled row reports the feature now bound to it.
            setOnClickListener(ActionClickListener(4, this@FeatureFlagsAdapter, feature))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_feature_toggle, parent, false)

        return FeatureFlagViewHolder(itemView).apply {
            toggle = itemView.findViewById(ViewIds.feature_switch)
        }
    }
}
