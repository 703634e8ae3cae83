/*
 * ViewModel that holds a context holder and an accepted flag, both kept across configuration
 * changes.
 */
package com.evvania.additional.gui;

import androidx.lifecycle.ViewModel;

import app.intents.ContextHolder;

public final class AgreementsViewModel extends ViewModel {
    public ContextHolder contextHolder;
    public boolean accepted;

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
