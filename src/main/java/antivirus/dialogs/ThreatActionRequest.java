/*
 * Bundles one threat, the kind of action that raised it, and the listener to notify about it.
 */
package antivirus.dialogs;

import app.antivirus.ThreatActionListener;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import java.lang.ref.WeakReference;

public final class ThreatActionRequest {
    /**
     * Weak, so a pending request does not keep the listener alive. get() returns null once the
     * listener has been collected.
     */
    public final WeakReference callbackRef;
    public final UserActionInitiatorType initiatorType;
    public final DetailedThreatInfo threatInfo;

    public ThreatActionRequest(ThreatActionListener threatActionListener, UserActionInitiatorType userActionInitiatorType, DetailedThreatInfo detailedThreatInfo) {
        this.threatInfo = detailedThreatInfo;
        this.initiatorType = userActionInitiatorType;
        this.callbackRef = new WeakReference(threatActionListener);
    }
}
