/*
 * Wraps a license envelope in an activation state and answers license queries from it, mixing
 * ticket data with values from license settings section 15. The constructor caches a
 * functional-state id. It also writes setting 0: the value 2 while the license is invalid, and,
 * when a valid license meets a stored 2, the value 1 together with the current time in setting 1.
 * getFunctionalCode later reads that setting. Day counts are measured against
 * AppUtils.getLatestTime and rounded up to whole days, with Integer.MAX_VALUE meaning there is no
 * end date.
 */
package unnamed;

import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseSubscriptionState;
import com.evvania.licensing.activation2.Activation2LicenseState;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivationLicenseState implements LicenseState {
    private final Activation2LicenseState activation;
    /**
     * Holds an EnumIdMapper id rather than the enum itself. It starts as NonFunctional and is
     * overwritten in the constructor from the wrapped state.
     */
    private final AtomicInteger functionalState = new AtomicInteger(EnumIdMapper.getId(LicenseFunctionalState.NonFunctional));

    public ActivationLicenseState(LicenseEnvelope licenseEnvelope) {
        this.activation = new Activation2LicenseState(licenseEnvelope);
        this.functionalState.getAndSet(EnumIdMapper.getId(LicenseFunctionalState.getByLicenseState(this.activation)));
        LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
        if (this.activation.isLicenseValid()) {
            // The double-negated test is true only when setting 0 equals 2, so the reset to 1 and
            // the timestamp happen only when leaving the value 2, not on every construction.
            if ((((Integer) licenseSettings.getValue(0)).intValue() != 2 ? 1 : 0) == 0) {
                long time = new Date().getTime();
                licenseSettings.setValue(0, Integer.valueOf(1));
                licenseSettings.setValue(1, Long.valueOf(time));
                licenseSettings.save();
            }
        } else {
            // An invalid license always stores 2 and saves, even when 2 is already stored.
            licenseSettings.setValue(0, Integer.valueOf(2));
            licenseSettings.save();
        }
    }

    @Override // unnamed.LicenseState
    public final int getStatusCode() {
        return this.activation.isLicenseValid() ? 8 : 9;
    }

    @Override // unnamed.LicenseState
    public final int getActivationCode() {
        // Both activation and a ticket start date accepted by AppUtils.isTicketValid are needed;
        // if either fails the result is 9.
        return this.activation.isActivated() && AppUtils.isTicketValid(this.activation.getTicketInfo().getStartDate()) ? 14 : 9;
    }

    @Override // unnamed.LicenseState
    public final int getFunctionalCode() {
        if (this.activation.isLicenseValid()) {
            boolean isFunctional;
            // A stored value of 2 in setting 0 makes even a valid license non-functional.
            if (((Integer) ((LicenseSettings) Settings2.instance.getSection(15)).getValue(0)).intValue() != 2) {
                if (this.activation.isActivated()) {
                    long endDate = this.activation.getTicketInfo().getTicket().license.parameters.subscriptionInfo.endDate;
                    // TimeUnit.toDays truncates toward zero, so before the end date the count is
                    // zero or negative and the 45-day test cannot pass; for example, 1.5 days
                    // before the end gives -1.
                    long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - endDate);
                    // a hard-cancelled subscription stops working 45 days after its end
                    isFunctional = !(getSubscriptionState() == LicenseSubscriptionState.HardCancelled && days >= 45L);
                } else {
                    isFunctional = true;
                }
            } else {
                isFunctional = false;
            }
            if (!isFunctional) {
                return 9;
            }
        }
        // An invalid license also ends here and gets 7; only a valid license that fails the checks
        // above gets 9.
        return 7;
    }

    @Override // unnamed.LicenseState
    public final String getLicenseKey() {
        return this.activation.getTicketInfo().getLicenseKey();
    }

    @Override // unnamed.LicenseState
    public final boolean isFeatureAllowed(int i) {
        // Rebuilds the id-to-enum map on every call to turn the cached id back into a
        // LicenseFunctionalState for LicensePolicy.
        return LicensePolicy.isAllowed(i, (LicenseFunctionalState) EnumIdMapper.createEnumMap(LicenseFunctionalState.class).fromId(this.functionalState.get()));
    }

    @Override // unnamed.LicenseState
    public final int getTicketCode() {
        return this.activation.getTicketInfo().getTicketCode();
    }

    @Override // unnamed.LicenseState
    public final int getDaysUntilEnd() {
        long endDate;
        // Activated licenses count toward the subscription end date in the ticket; other licenses
        // use the ticket's own end date.
        if (this.activation.isActivated()) {
            endDate = this.activation.getTicketInfo().getTicket().license.parameters.subscriptionInfo.endDate;
        } else {
            endDate = this.activation.getTicketInfo().getEndDate();
        }
        int days;
        // A zero end date counts as no end and is reported as Integer.MAX_VALUE.
        if (endDate == 0L) {
            days = Integer.MAX_VALUE;
        } else {
            long remaining = endDate - AppUtils.getLatestTime();
            if (remaining < 0L) {
                days = -1;
            } else {
                days = (int) (remaining / TimeUnit.DAYS.toMillis(1L));
            }
            // Any time left is rounded up. With 2.5 days left, the division gives 2, which becomes
            // 3. With exactly 0 ms left the result is 1. An end date already passed gives -1,
            // which is clamped to 0.
            if (days < 0) {
                days = 0;
            } else {
                days++;
            }
        }
        return days;
    }

    @Override // unnamed.LicenseState
    public final int getDaysUntilExpiration() {
        long expirationTime = this.activation.getExpirationTime();
        int days;
        // Uses the same zero, rounding and clamping rules as getDaysUntilEnd, applied to the
        // wrapped state's expiration time.
        if (expirationTime == 0L) {
            days = Integer.MAX_VALUE;
        } else {
            long remaining = expirationTime - AppUtils.getLatestTime();
            if (remaining < 0L) {
                days = -1;
            } else {
                days = (int) (remaining / TimeUnit.DAYS.toMillis(1L));
            }
            if (days < 0) {
                days = 0;
            } else {
                days++;
            }
        }
        return days;
    }

    @Override // unnamed.LicenseState
    public final long getStartDate() {
        // Picks between the same two end-date values as getDaysUntilEnd, using the same activation
        // test.
        return this.activation.isActivated() ? this.activation.getTicketInfo().getTicket().license.parameters.subscriptionInfo.endDate : this.activation.getTicketInfo().getEndDate();
    }

    @Override // unnamed.LicenseState
    public final long getExpirationTime() {
        return this.activation.getExpirationTime();
    }

    @Override // unnamed.LicenseState
    public final boolean isActivated() {
        return this.activation.isActivated();
    }

    @Override // unnamed.LicenseState
    public final LicenseSubscriptionState getSubscriptionState() {
        LicenseSubscriptionState licenseSubscriptionState;
        SubscriptionInfo subscriptionInfo = this.activation.getTicketInfo().getTicket().license.parameters.subscriptionInfo;
        // A missing subscription block maps to NotDefined, and so does any numeric state outside 0
        // to 3.
        if (subscriptionInfo == null) {
            return LicenseSubscriptionState.NotDefined;
        }
        switch (subscriptionInfo.state) {
            case 0:
                licenseSubscriptionState = LicenseSubscriptionState.Active;
                break;
            case 1:
                licenseSubscriptionState = LicenseSubscriptionState.Paused;
                break;
            case 2:
                licenseSubscriptionState = LicenseSubscriptionState.SoftCancelled;
                break;
            case 3:
                licenseSubscriptionState = LicenseSubscriptionState.HardCancelled;
                break;
            default:
                licenseSubscriptionState = LicenseSubscriptionState.NotDefined;
                break;
        }
        return licenseSubscriptionState;
    }

    @Override // unnamed.LicenseState
    public final boolean isSubscribed() {
        // True only for an activated license whose subscription info passes
        // Activation2LicenseState.isSubscriptionLapsed.
        return this.activation.isActivated() && Activation2LicenseState.isSubscriptionLapsed(this.activation.getTicketInfo().getTicket().license.parameters.subscriptionInfo);
    }

    @Override // unnamed.LicenseState
    public final long getLicenseCreationDate() {
        // Reads the timestamp that ActivationTask.execute stores under the same key; the result is
        // 0 when nothing was stored.
        return PreferencesStore.getInstance().getLong("lisence_creation_date_key", Long.valueOf(0L));
    }

    @Override // unnamed.LicenseState
    public final int getRemainingDays() {
        // Alias of getDaysUntilEnd, with the same rounding and the same MAX_VALUE case.
        return getDaysUntilEnd();
    }

    @Override // unnamed.LicenseState
    public final ActivationState getActivationState() {
        return this.activation;
    }

    @Override // unnamed.LicenseState
    public final boolean isNotActivated() {
        return !this.activation.isLicenseValid();
    }

    @Override // unnamed.LicenseState
    public final boolean isTrial() {
        return this.activation.isTrial();
    }

    @Override // unnamed.LicenseState
    public final boolean isBlocked() {
        // The negation of the ticket-start-date check that getActivationCode also relies on.
        return !AppUtils.isTicketValid(this.activation.getTicketInfo().getStartDate());
    }

    @Override // unnamed.LicenseState
    public final ToggleCondition getFeatureInfo(int i) {
        // Passes to ActionRegistry.createCondition whether a nonzero ticket code exists and
        // whether the license is invalid, with a fixed false between the two.
        return ActionRegistry.createCondition(i, this.activation.getTicketInfo().getTicketCode() != 0, false, this.activation.isLicenseValid() ? false : true);
    }
}
