package accessibility2;

import android.content.ComponentName;
import android.content.Intent;

/**
 * The screen of the system settings that lists the accessibility services installed by the user,
 * which MIUI shows apart from the general accessibility settings.
 */
final class AccessibilityIntents {
    static final Intent settingsIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(
            "com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));

    private AccessibilityIntents() {
    }
}
