package webfilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvania.kmsshared.settings.AntiPhishingSectionSettings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.AgreementStatus;

/**
 * The web filter switch and its agreement.
 */
public interface WebFilterSettings extends WebFilterAgreementInteractor {
    boolean isWebFilterEnabled();

    /**
     * The web filter is on and the user accepted its agreement himself, rather than the
     * administrator forcing it.
     */
    boolean isWebFilterEnabledByUser();

    /** Same as {@link #setAgreementAccepted(boolean)}. */
    default void setAccepted(boolean accepted) {
        setAgreementAccepted(accepted);
    }

    /**
     * The settings kept on the device. The administrator's acceptance mode wins over the user's
     * own answer: a forced acceptance counts as accepted and a decline by the administrator as not
     * accepted, whatever the user chose.
     */
    final class Stored implements WebFilterSettings {
        static final String PREFS_NAME = "web_filter_agreement";
        static final String KEY_ACCEPTED = "accepted";

        private final SharedPreferences prefs;
        private final SettingsProvider settingsProvider;

        public Stored(Context context, SettingsProvider settingsProvider) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.settingsProvider = settingsProvider;
        }

        private AntiPhishingSectionSettings antiPhishing() {
            return settingsProvider.getAntiPhishingSettings();
        }

        /** The answer the user gave, ignoring the administrator's mode. */
        public boolean isAcceptedByUser() {
            return prefs.getBoolean(KEY_ACCEPTED, false);
        }

        @Override
        public boolean isAgreementAccepted() {
            AgreementStatus.AgreementAcceptanceMode mode = antiPhishing().getAgreementAcceptanceMode();
            if (mode == AgreementStatus.AgreementAcceptanceMode.ForcedAcceptance) {
                return true;
            }
            if (mode == AgreementStatus.AgreementAcceptanceMode.DeclinedByAdmin) {
                return false;
            }
            return isAcceptedByUser();
        }

        @Override
        public void setAgreementAccepted(boolean accepted) {
            prefs.edit().putBoolean(KEY_ACCEPTED, accepted).apply();
        }

        @Override
        public boolean isWebFilterEnabled() {
            return antiPhishing().isWebFilterEnabled();
        }

        @Override
        public boolean isWebFilterEnabledByUser() {
            return isWebFilterEnabled()
                    && antiPhishing().getAgreementAcceptanceMode() == AgreementStatus.AgreementAcceptanceMode.UserDecide
                    && isAcceptedByUser();
        }
    }
}
