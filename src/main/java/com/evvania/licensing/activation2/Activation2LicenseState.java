package com.evvania.licensing.activation2;

import java.util.concurrent.TimeUnit;

import app.antivirus2.UiUtils;
import app.license.LicenseInfo;
import app.license.LicenseTypeProvider;

import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseType;

import unnamed.ActivationInfo;
import unnamed.ActivationState;
import unnamed.AppUtils;
import unnamed.LicenseDelayCalculator;
import unnamed.LicenseEnvelope;
import unnamed.LicenseParameters;
import unnamed.SubscriptionInfo;
import unnamed.TicketInfo;

/**
 * License state read from an activation envelope: the activation ticket and the license body.
 * Subscriptions end with their subscription (plus grace as its state allows), other licenses at
 * the license expiration time. "Now" is the latest of the time sources and the system clock, so
 * setting the device clock back does not bring an expired license back.
 */
public final class Activation2LicenseState implements ActivationState, LicenseInfo {
    private final LicenseEnvelope envelope;
    private final LicenseType licenseType;
    private final boolean subscription;
    private final long expirationTime;
    private final TicketInfo ticketInfo;

    public Activation2LicenseState(LicenseEnvelope envelope) {
        this.envelope = envelope;
        LicenseParameters parameters = envelope.license != null ? envelope.license.parameters : null;
        LicenseType type = LicenseType.Undefined;
        if (parameters != null && parameters.licenseType >= 0
                && parameters.licenseType < LicenseType.values().length) {
            type = LicenseType.getById(parameters.licenseType);
        }
        this.licenseType = type;
        this.subscription = type == LicenseType.CommercialSubscriptionUnlimited
                || type == LicenseType.CommercialSubscriptionLimited;
        this.expirationTime = computeExpirationTime(parameters);
        this.ticketInfo = new EnvelopeTicketInfo(envelope);
    }

    /**
     * States 1 and 3 end at the close of the end date's day, state 2 adds the grace term, state 0
     * adds it only while within grace, and a state-0 subscription without an end date never
     * expires. A subscription license without subscription data, or with another state, is
     * already expired.
     */
    private long computeExpirationTime(LicenseParameters parameters) {
        if (!subscription) {
            return envelope.license != null ? envelope.license.expirationTime : 0L;
        }
        SubscriptionInfo info = parameters.subscriptionInfo;
        if (info == null) {
            return 1L;
        }
        long expiration = UiUtils.endOfDay(info.endDate);
        long withGrace = expiration + TimeUnit.DAYS.toMillis(info.graceTerm);
        switch (info.state) {
            case 1:
            case 3:
                return expiration;
            case 2:
                return withGrace;
            case 0:
                if (expiration <= 0) {
                    return Long.MAX_VALUE;
                }
                return isSubscriptionLapsed(info) ? withGrace : expiration;
            default:
                return 1L;
        }
    }

    private static long now() {
        return Math.max(AppUtils.getLatestTime(), System.currentTimeMillis());
    }

    /**
     * Whether the subscription has passed its end date but is still inside its grace term. Only
     * active (0) and soft-cancelled (2) subscriptions have one.
     */
    public static boolean isSubscriptionLapsed(SubscriptionInfo info) {
        if (info == null || info.endDate == 0 || (info.state != 0 && info.state != 2)) {
            return false;
        }
        long expirationDay = UiUtils.endOfDay(info.endDate);
        long graceEnd = expirationDay + TimeUnit.DAYS.toMillis(info.graceTerm);
        long now = now();
        return now >= expirationDay && now < graceEnd;
    }

    /**
     * Activated while the envelope holds a readable activation ticket whose validity has not
     * ended.
     */
    @Override
    public boolean isActive() {
        ActivationInfo activation = envelope.activation;
        return activation != null && activation.licenseId != null && now() < activation.validTo;
    }

    /**
     * A license without parameters is expired, as is one past its expiration time; 0 means the
     * license has no expiration time.
     */
    @Override
    public boolean isExpired() {
        if (envelope.license == null || envelope.license.parameters == null) {
            return true;
        }
        return expirationTime != 0L && now() >= expirationTime;
    }

    @Override
    public TicketInfo getTicket() {
        return ticketInfo;
    }

    @Override
    public boolean isTrial() {
        return licenseType == LicenseType.Trial;
    }

    @Override
    public boolean isAutoRenewable() {
        return subscription;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public LicenseTypeProvider getTypeInfo() {
        return () -> licenseType;
    }

    /**
     * Blocked while the device clock is before the ticket's start (a wrong current date).
     */
    @Override
    public boolean isBlocked() {
        return !AppUtils.isTicketValid(ticketInfo.getStartDate());
    }

    @Override
    public boolean isSubscribed() {
        return LicenseFunctionalState.getByLicenseState(this) == LicenseFunctionalState.Functional;
    }

    @Override
    public boolean isValid() {
        return isActivated() && isLicenseValid();
    }

    /**
     * The ticket part of the envelope: dates of the activation ticket and the license body.
     */
    private static final class EnvelopeTicketInfo implements TicketInfo {
        private final LicenseEnvelope envelope;

        EnvelopeTicketInfo(LicenseEnvelope envelope) {
            this.envelope = envelope;
        }

        @Override
        public long getStartDate() {
            return envelope.activation != null ? envelope.activation.getValidFrom() : 0L;
        }

        @Override
        public String getLicenseKey() {
            return envelope.activation != null && envelope.activation.licenseId != null
                    ? envelope.activation.licenseId : "";
        }

        @Override
        public int getTicketCode() {
            LicenseParameters parameters = envelope.license != null ? envelope.license.parameters : null;
            return parameters != null ? LicenseDelayCalculator.mapLicenseType(parameters.licenseType) : 0;
        }

        @Override
        public long getEndDate() {
            return envelope.license != null ? envelope.license.expirationTime : 0L;
        }

        @Override
        public LicenseEnvelope getTicket() {
            return envelope;
        }
    }
}
