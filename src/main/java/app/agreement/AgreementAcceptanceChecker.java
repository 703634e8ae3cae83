package app.agreement;

import app.agreements.AgreementStatusSource;

import com.evvania.App;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.AgreementStatus;

import kotlin.NoWhenBranchMatchedException;

public final class AgreementAcceptanceChecker {

    /**
     * An agreement can be offered to the user unless the administrator has declined it.
     */
    public static final boolean isAvailable(AgreementStatusSource source) {
        return source.getAcceptanceMode() != AgreementStatus.AgreementAcceptanceMode.DeclinedByAdmin;
    }

    /**
     * Forced mode accepts any listed forced version, user mode needs the current version exactly,
     * and admin decline never accepts.
     */
    public static final boolean isAgreementAccepted(AgreementStatusSource source) {
        AgreementStatus.AgreementAcceptanceMode mode = source.getAcceptanceMode();
        boolean accepted;
        switch (mode) {
            case ForcedAcceptance:
                accepted = source.getAcceptedByAdminVersions().contains(source.getCurrentVersion());
                break;
            case UserDecide:
                accepted = source.getAcceptedVersion() == source.getCurrentVersion();
                break;
            case DeclinedByAdmin:
                accepted = false;
                break;
            default:
                // A null mode already throws NullPointerException at the switch.
                throw new NoWhenBranchMatchedException();
        }
        return accepted;
    }

    /**
     * Whether the device may use KSN, as the system management settings hold it once the KSN
     * agreement was accepted by the user or forced by the administrator.
     */
    public final boolean isKsnAllowed() {
        Settings settings = (Settings) App.component.settingsProvider.get();
        return settings.getSystemManagementSettings().isKsnAllowed();
    }
}
