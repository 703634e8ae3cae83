package antivirus.dialogs;

import com.dorrarex.dialogs.ConnectionRequiredReason;

/**
 * Receives the reason a dialog reported that a connection is needed.
 */
public interface ConnectionCallback {

    /**
     * Called with the reason for which a connection is required.
     *
     * @param connectionRequiredReason The reason.
     * @param result                   Extra dialog result.
     */
    void onConnectionRequired(ConnectionRequiredReason connectionRequiredReason, int result);
}
