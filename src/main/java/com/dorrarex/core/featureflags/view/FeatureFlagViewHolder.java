/*
 * RecyclerView holder for one feature flag row.
 */
package com.dorrarex.core.featureflags.view;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

public final class FeatureFlagViewHolder extends RecyclerView.ViewHolder {
    /**
     * Not set by the constructor; stays null until other code assigns it.
     */
    public CompoundButton toggle;

    public FeatureFlagViewHolder(View view) {
        super(view);
    }
}
