package com.evvania.kmsshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the lock screen that is shown, so that it can be shown again after the app restarts.
 */
public final class LockScreenInfoStorageImpl {
    private static final String PREFERENCES_NAME = "lock_screen_info";
    private static final String KEY_INFO = "info";

    private final SharedPreferences preferences;

    public LockScreenInfoStorageImpl(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored info, or null when none is stored or it can't be read back.
     */
    public LockScreenInfo load() {
        String stored = preferences.getString(KEY_INFO, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return (LockScreenInfo) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
            KMSLog.logException("LockScreenInfoStorage", e);
            return null;
        }
    }

    /**
     * A null info removes the stored one.
     */
    public void save(LockScreenInfo info) {
        if (info == null) {
            preferences.edit().remove(KEY_INFO).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        } catch (IOException e) {
            KMSLog.logException("LockScreenInfoStorage", e);
            return;
        }
        preferences.edit().putString(KEY_INFO, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
