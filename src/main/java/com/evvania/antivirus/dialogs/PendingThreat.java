package com.evvania.antivirus.dialogs;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import java.lang.ref.WeakReference;

import threatactions.ActionListener;

/**
 * A threat waiting for the user's decision in the threat dialog, with who found it and who hears
 * the decision. The listener is held weakly, so a waiting threat does not keep it alive.
 */
public final class PendingThreat {
    public final DetailedThreatInfo threat;
    public final UserActionInitiatorType initiator;
    public final WeakReference<ActionListener> listener;

    public PendingThreat(ActionListener listener, UserActionInitiatorType initiator, DetailedThreatInfo threat) {
        this.threat = threat;
        this.initiator = initiator;
        this.listener = new WeakReference<>(listener);
    }
}
