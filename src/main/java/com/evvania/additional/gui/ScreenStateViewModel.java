/*
 * ViewModel holding one enabled flag that survives configuration changes of its owner.
 */
package com.evvania.additional.gui;

import androidx.lifecycle.ViewModel;

public final class ScreenStateViewModel extends ViewModel {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
