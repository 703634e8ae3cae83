/*
 * Caches the three child views of one header row, so HeaderAdapter can refill a recycled row
 * without repeating id lookups.
 */
package com.evvania.settings;

import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsRowHolder {
    public ImageView icon;
    public TextView summaryView;
    public TextView titleView;
}
