package ui;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils.RelativePadding;

/**
 * Applies window insets to a view, given the padding the view had before any insets.
 */
public interface InsetsListener {
    WindowInsetsCompat onApplyRailInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
