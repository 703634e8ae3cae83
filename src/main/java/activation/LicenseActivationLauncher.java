package activation;

import android.app.Activity;
import android.content.Intent;

import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.kmsshared.SettingsStore;
import com.evvania.kmsshared.settings.SettingsProvider;

import kotlin.jvm.functions.Function0;

/**
 * Opens the license screen, where a new activation code can be entered, from the activity the
 * router resolves.
 */
public final class LicenseActivationLauncher {
    public final Function0<?> router;
    public final SettingsProvider settingsProvider;
    public final SettingsStore settingsStore;

    public LicenseActivationLauncher(Function0<?> router, SettingsProvider settingsProvider, SettingsStore settingsStore) {
        this.router = router;
        this.settingsProvider = settingsProvider;
        this.settingsStore = settingsStore;
    }

    public void launch() {
        Activity activity = (Activity) router.invoke();
        activity.startActivity(new Intent(activity, LicenseInfoActivity.class));
    }
}
