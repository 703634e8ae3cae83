/*
 * Displays a checkbox preference as a SwitchCompat inside the app's row layout, with
 * HTML-formatted summaries and thumb and track tints built from the current theme. The constructor
 * creates the availability checker from the XML attributes, and the checker is applied to the row
 * each time it is bound. The two tint lists are built together on the first bind and reused
 * afterwards, since they depend only on theme attributes.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.R;
import com.evvania.LayoutIds;

public class SwitchPreference extends CheckBoxPreference {
    /**
     * Both tint lists stay null until the first onBindView builds them in the same branch, so
     * checking thumbTintList alone covers both.
     */
    public ColorStateList thumbTintList;
    public ColorStateList trackTintList;
    public final AvailabilityChecker$SettingAvailabilityChecker availabilityChecker;

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(LayoutIds.kes_preference);
        setWidgetLayoutResource(LayoutIds.preference_switch_layout);
        availabilityChecker = SettingCheckers.createChecker(context, attrs);

        // Summaries from XML are parsed again as HTML so markup in the string resources shows as
        // styled text; a null summary is left as it is.
        CharSequence summary = getSummary();
        if (summary != null) {
            setSummary(Html.fromHtml(summary.toString()));
        }

        CharSequence summaryOn = getSummaryOn();
        if (summaryOn != null) {
            setSummaryOn(Html.fromHtml(summaryOn.toString()));
        }

        CharSequence summaryOff = getSummaryOff();
        if (summaryOff != null) {
            setSummaryOff(Html.fromHtml(summaryOff.toString()));
        }
    }

    /**
     * Keeps the color's red, green and blue and replaces its alpha, e.g. alpha 76 on the opaque
     * 0xFF2196F3 gives 0x4C2196F3.
     */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onBindView(View view) {
        // The checker updates the row view before the superclass binds it.
        availabilityChecker.updateView(this, view);
        // The widget layout must hold a SwitchCompat with id android.R.id.checkbox;
        // CheckBoxPreference binds the checked state through that same id.
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(android.R.id.checkbox);
        if (thumbTintList == null) {
            // getColor falls back to 0, fully transparent black, when the theme lacks an
            // attribute.
            final TypedArray thumbAttrs = view.getContext().getTheme().obtainStyledAttributes(new int[]{
                    android.R.attr.colorControlActivated,
                    R.attr.colorSwitchThumbNormal
            });
            try {
                int activated = thumbAttrs.getColor(0, 0);
                int normal = thumbAttrs.getColor(1, 0);
                // A ColorStateList picks the first entry whose states all match, so the order
                // matters; a negative id means that state must be absent, and the empty set at the
                // end matches everything else.
                final int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{}
                };
                // Colors pair with the states above by index: only the disabled checked thumb is
                // dimmed, to alpha 76 out of 255, about 30 percent.
                final int[] colors = new int[]{
                        activated,
                        normal,
                        withAlpha(76, activated),
                        normal,
                        normal
                };
                thumbTintList = new ColorStateList(states, colors);
            } finally {
                // Recycling in finally returns the TypedArray even if building the list throws.
                thumbAttrs.recycle();
            }
            // The track reads colorForeground for its normal color instead of the thumb's
            // colorSwitchThumbNormal.
            final TypedArray trackAttrs = view.getContext().getTheme().obtainStyledAttributes(new int[]{
                    android.R.attr.colorControlActivated,
                    android.R.attr.colorForeground
            });
            try {
                int activated = trackAttrs.getColor(0, 0);
                int normal = trackAttrs.getColor(1, 0);
                final int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{}
                };
                // Enabled tracks use alpha 76 and disabled ones 25, about 10 percent; the fallback
                // entry repeats the enabled unchecked color.
                final int[] colors = new int[]{
                        withAlpha(76, activated),
                        withAlpha(76, normal),
                        withAlpha(25, activated),
                        withAlpha(25, normal),
                        withAlpha(76, normal)
                };
                trackTintList = new ColorStateList(states, colors);
            } finally {
                trackAttrs.recycle();
            }
        }
        // Applied on every bind, not only when the lists are built, because each bind may hand in
        // a different row view.
        switchCompat.getThumbDrawable().setTintList(thumbTintList);
        switchCompat.getTrackDrawable().setTintList(trackTintList);
        // Called last, so the superclass binds the checked state after the checker and the tints
        // have been applied.
        super.onBindView(view);
    }
}
