/*
 * Handles one broadcast in one of two ways, chosen when the receiver is built. Kind 0 asks a
 * NotificationChannelManager to create its channels again. Any other kind copies the locale from
 * system settings into the application's resources configuration and the default Locale.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import java.util.Locale;

import kes.core.broadcasts.impl.BroadcastCallback;

import locale.ReceiverContext;

public final class LocaleChangeReceiver implements BroadcastCallback {
    public final int kind;
    public final Object target;

    public LocaleChangeReceiver(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onReceive(Intent intent) {
        // The target must match the kind, a NotificationChannelManager for 0 and a ReceiverContext
        // otherwise, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                ((NotificationChannelManager) target).createChannels();
                break;
            }
            default: {
                ReceiverContext receiverContext = (ReceiverContext) target;
                Configuration systemConfiguration = new Configuration();
                Context applicationContext = receiverContext.context;
                // Fills the fresh Configuration from system settings.
                Settings.System.getConfiguration(applicationContext.getContentResolver(), systemConfiguration);
                Configuration configuration = applicationContext.getResources().getConfiguration();
                Locale locale = systemConfiguration.locale;
                // Compares Locale references, not equals, so an equal but distinct Locale still
                // triggers an update; a null system locale changes nothing.
                if (locale != null && configuration.locale != locale) {
                    // Sets the process-wide default before updating resources.
                    Locale.setDefault(systemConfiguration.locale);
                    configuration.setLocale(systemConfiguration.locale);
                    Resources resources = applicationContext.getResources();
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    break;
                }
            }
        }
    }
}
