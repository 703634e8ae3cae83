package modules;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provisions of the remote-control component that need more than a constructor. The preferences
 * of the remote session are opened in the mode given here, so that the screen-capture service and
 * the application read the same pending request.
 */
public final class RemoteControlModule {
    static final String PREFERENCES_NAME = "remote_control";

    private final int preferencesMode;

    public RemoteControlModule(int preferencesMode) {
        this.preferencesMode = preferencesMode;
    }

    public SharedPreferences provideSessionPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, preferencesMode);
    }
}
