/*
 * Coordinates the secure on-screen keyboard for one activity. dispatchKey either switches keyboard
 * pages and shift state on the popup or forwards key codes to the SafeEditText client.
 * restoreWindow hides the popup and undoes the window adjustment, and close also dismisses the
 * popup and releases the activity. restoreWindow needs activity set and does nothing unless the
 * keyboard is active.
 */
package com.norsavia.secureinput.widget;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public final class SecureInputManager {

    public static volatile SecureInputManager instance;

    public View adjustPanView;
    public Activity activity;
    public ClientInfo listener;
    public KeyboardPopup popup;
    public float savedY;
    public WindowSecureInputMode windowMode;
    public Vibrator vibrator;

    /**
     * Base keyboard page for each index; alternateLayouts holds the shifted page at the same
     * index, so the two lists must stay parallel.
     */
    public final ArrayList layouts = new ArrayList<>();

    public final ArrayList alternateLayouts = new ArrayList<>();
    public boolean active;

    public boolean inputVisible;
    public boolean shifted;
    public int keyboardMode;
    public int pageIndex;

    public final void close() {
        if (activity != null) {
            restoreWindow();

            if (!activity.isFinishing()) {
                // Dismissal is skipped while the activity is finishing.
                this.popup.dismiss();
            }

            popup = null;
            activity = null;
        }
    }

    public final void restoreWindow() {
        if (activity == null) {
            throw new IllegalStateException("Reference to activity can't be null. Did you call prepareFor()?");
        } else if (!active) {
            return;
        } else {
            WindowSecureInputMode mode = windowMode;
            if (mode != WindowSecureInputMode.Unchanged) {
                if (mode == WindowSecureInputMode.AdjustResize) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(activity.getWindow().getAttributes());
                    // -1 is MATCH_PARENT, which restores the full window height.
                    params.height = -1;
                    activity.getWindow().setAttributes(params);
                } else if (mode == WindowSecureInputMode.AdjustPan) {
                    View panView = adjustPanView;
                    if (panView != null) {
                        panView.setY(savedY);
                        adjustPanView = null;
                    }
                }
            }

            popup.hide();
            active = false;
        }
    }

    public final void dispatchKey(int keyCode) {
        if (keyCode == -2) {
            ArrayList pages = layouts;
            // Cycles through the pages, so with three pages index 2 goes back to 0; an empty list
            // fails with division by zero.
            pageIndex = (pageIndex + 1) % pages.size();
            shifted = false;
            popup.setKeyboardLayout((KeyboardLayout) pages.get(pageIndex));
            return;
        }

        if (keyCode == -1) {
            // Toggles shifted and shows the matching page for the current index.
            if (shifted ^= true) {
                KeyboardLayout alternateLayout = (KeyboardLayout) alternateLayouts.get(pageIndex);
                popup.setKeyboardLayout(alternateLayout);
            } else {
                popup.setKeyboardLayout((KeyboardLayout) layouts.get(pageIndex));
            }
            return;
        }

        if (keyCode == -3) {
            restoreWindow();
            return;
        }

        // Code 10, the newline character, reaches the field as -4; other codes pass unchanged, and
        // only when a listener is set, which must be a SafeEditText.
        if (keyCode == 10) {
            if (listener != null) {
                ((SafeEditText) listener).processKey(-4);
            }
        } else if (keyCode == -5) {
            if (listener != null) {
                ((SafeEditText) listener).processKey(-5);
            }
        } else if (listener != null) {
            ((SafeEditText) listener).processKey(keyCode);
        }
    }
}
