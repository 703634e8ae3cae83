package com.norsavia.secureinput.widget;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A set of possible secure input window modes.
 */
@PublicAPI
public enum WindowSecureInputMode {
    /**
     * Unchanged skips both the window change on show and the restore on hide.
     */
    Unchanged, // The activity window is left unchanged.
    AdjustResize, // The activity window height is reduced by the keyboard height.
    AdjustPan // The activity content is shifted up above the input window.
}
