// Stand-in for the registration client inside Firebase Installations (firebase-installations keeps it private): registers and refreshes an installation entry locally, as no Firebase server is reached here.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    /** Lock held while the persisted entry is read. */
    public static final Object m = new Object();

    private static final long TOKEN_LIFETIME_SECS = 3600L;

    public final FirebaseApp a;
    public final PersistedInstallation c;
    public final Utils d;
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String cachedFid;
    private volatile String authToken;

    public a_2(FirebaseApp app) {
        this.a = app;
        this.c = new PersistedInstallation(app);
        this.d = Utils.getInstance();
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    /** Registers the entry's installation id, making one when the entry has none. */
    public PersistedInstallationEntry i(PersistedInstallationEntry entry) {
        String fid = entry.getFirebaseInstallationId();
        if (fid == null || fid.isEmpty()) {
            fid = UUID.randomUUID().toString();
        }
        return entry.withRegisteredFid(fid, UUID.randomUUID().toString(), d.currentTimeInSecs(),
                UUID.randomUUID().toString(), TOKEN_LIFETIME_SECS);
    }

    /** Gives the registered entry a new auth token. */
    public PersistedInstallationEntry c(PersistedInstallationEntry entry) {
        return entry.withAuthToken(UUID.randomUUID().toString(), TOKEN_LIFETIME_SECS, d.currentTimeInSecs());
    }

    /** Stores the entry. */
    public void f(PersistedInstallationEntry entry) {
        synchronized (m) {
            c.insertOrUpdatePersistedInstallationEntry(entry);
        }
    }

    /** Keeps the installation id when it changed between the two entries. */
    public synchronized void m(PersistedInstallationEntry previous, PersistedInstallationEntry current) {
        String fid = current.getFirebaseInstallationId();
        if (fid != null && !fid.equals(previous.getFirebaseInstallationId())) {
            cachedFid = fid;
        }
    }

    /** Keeps the auth token of the last registered entry. */
    public void l(String token) {
        authToken = token;
    }

    /** Hands the reached state to the listeners; a listener that is done is dropped. */
    public void k(PersistedInstallationEntry entry) {
        for (StateListener listener : listeners) {
            if (listener.onStateReached(entry)) {
                listeners.remove(listener);
            }
        }
    }

    /** Hands the failure to the listeners; a listener that is done is dropped. */
    public void j(Exception e) {
        for (StateListener listener : listeners) {
            if (listener.onException(e)) {
                listeners.remove(listener);
            }
        }
    }
}
