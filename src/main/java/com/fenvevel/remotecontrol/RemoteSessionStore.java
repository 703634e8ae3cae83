package com.fenvevel.remotecontrol;

import android.content.SharedPreferences;

/**
 * Keeps the remote session request that waits for the user's answer, in the shared request state
 * and in the remote session's preferences, so a restarted process still knows it.
 */
public final class RemoteSessionStore {
    private static final String KEY_PENDING_SESSION_ID = "pending_session_id";

    private final RemoteControlInfoProvider infoProvider;
    private final SharedPreferences preferences;

    public RemoteSessionStore(RemoteControlInfoProvider infoProvider, SharedPreferences preferences) {
        this.infoProvider = infoProvider;
        this.preferences = preferences;
        String saved = preferences.getString(KEY_PENDING_SESSION_ID, null);
        if (saved != null) {
            infoProvider.requestInfoHolder.compareAndSet(null, saved);
        }
    }

    public RemoteControlInfoProvider getInfoProvider() {
        return infoProvider;
    }

    /** Records that the request of session {@code sessionId} waits for the user's answer. */
    public void savePendingRequest(String sessionId) {
        infoProvider.requestInfoHolder.set(sessionId);
        preferences.edit().putString(KEY_PENDING_SESSION_ID, sessionId).apply();
    }

    /** Forgets the pending request, once it is answered, refused or failed. */
    public void clearPendingRequest() {
        infoProvider.requestInfoHolder.set(null);
        preferences.edit().remove(KEY_PENDING_SESSION_ID).apply();
    }
}
