/*
 * Builds a license state from an activation ticket pair, computing all flags once in the
 * constructor and then answering LicenseInfo queries from them. On a TicketParsingException, the
 * constructor logs the error to every log sink and substitutes an Undefined state with an empty
 * key and zero expiry. In that case active, blocked and initialized stay false, because they are
 * assigned only after every check has passed. parseTicket checks the clock against the ticket
 * start, derives an expiration time, fills a LicenseState, and then decides active and blocked.
 */
package com.evvania.licensing.activation2;

import app.telemetry.TelemetryCallback;

import app.core.ActivationPair;
import app.core.ProxySettingsStore;

import app.license.LicenseInfo;
import app.license.LicenseTypeProvider;

import app.license2.LicenseConstants;
import app.license2.LicenseState;
import app.license2.SignedTicket;

import app.licensing.LicensePeriod;
import unnamed.SubscriptionInfo;

import app.certs.ProtocolVersion;

import app.time.DateProvider;

import app.clock.SettingsProvider2;
import app.clock.TimeHelperImpl;

import app.antivirus2.UiUtils;

import app.logging.Logger2;
import app.log.LogSink;

import unnamed.LicenseParameters;

import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.components.LicensingStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ActivationLicenseState implements LicenseInfo {

    /** A license ticket that is missing, out of date for this device's clock, or malformed. */
    public static final class TicketParsingException extends Exception {
        public TicketParsingException(String message) {
            super(message);
        }
    }

    /**
     * Slack for the clock check: the clock may read up to one day earlier than the ticket start
     * before the ticket is rejected.
     */
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);
    public static final String tag = ActivationLicenseState.class.getSimpleName();
    public final SettingsProvider2 timeValidator;
    public final DateProvider timeSource;
    /**
     * Stays null until the constructor assigns either the parsed state or the fallback state.
     */
    public LicenseState status = null;
    public boolean active;
    public boolean blocked;
    public boolean subscription;
    /**
     * Set when the ticket's requestCount equals the start elapsed time; it lets a state-0
     * subscription use its grace window.
     */
    public boolean ticketIdMatches;
    public long expirationTime;
    /**
     * Set only at the very end of a successful parseTicket.
     */
    public boolean initialized;

    public ActivationLicenseState(final ActivationPair data, final DateProvider timeProvider, final SettingsProvider2 timeValidator) {
        this.timeSource = timeProvider;
        this.timeValidator = timeValidator;
        try {
            parseTicket(data);
        } catch (TicketParsingException e) {
            final String message = "error parsing ticket: " + e.getMessage();
            final String logTag = Logger2.formatTag(tag);
            final Iterator iterator = ((Set) Logger2.getInstance().callbacks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(logTag, message, e);
            }
            final LicenseState l = new LicenseState();
            l.licenseType = LicenseType.Undefined;
            l.licenseKey = "";
            l.expireTimestamp = 0;
            status = l;
        }
    }

    @Override
    public final boolean isBlocked() {
        return blocked;
    }

    @Override
    public final boolean isValid() {
        return active;
    }

    /**
     * True only when the state maps to Functional; for example, a valid, unblocked Trial counts.
     */
    @Override
    public final boolean isSubscribed() {
        return LicenseFunctionalState.getByLicenseState(this) == LicenseFunctionalState.Functional;
    }

    /**
     * Returns the subscription flag, which is true only for the two commercial subscription types.
     */
    @Override
    public final boolean isTrial() {
        return subscription;
    }

    @Override
    public final LicenseTypeProvider getTypeInfo() {
        return status;
    }

    /**
     * Null input or a zero endDate gives false. Otherwise it requires state 2, or state 0 with
     * ticketIdMatches. The window starts at the end of the endDate day and runs graceTerm days
     * longer: for graceTerm 7, isBefore must hold for that end-of-day plus 7 days and must not
     * hold for the end-of-day itself.
     */
    public final boolean isWithinGracePeriod(final SubscriptionInfo serverLicenseInfo) {
        if (serverLicenseInfo == null) {
            return false;
        }

        if (serverLicenseInfo.endDate == 0) {
            return false;
        }

        if (serverLicenseInfo.state == 2 || (serverLicenseInfo.state == 0 && ticketIdMatches)) {
            final long expirationDay = UiUtils.endOfDay(serverLicenseInfo.endDate);
            final long expirationDayEnd = expirationDay + TimeUnit.DAYS.toMillis(serverLicenseInfo.graceTerm);
            return ((TimeHelperImpl) timeValidator).isBefore(expirationDayEnd) && !((TimeHelperImpl) timeValidator).isBefore(expirationDay);
        }
        return false;
    }

    public final void parseTicket(final ActivationPair data) throws TicketParsingException {
        if (data == null) {
            throw new TicketParsingException("ticket is empty!");
        }
        final TelemetryCallback added = (TelemetryCallback) data.telemetry;
        // Rejects the ticket when isBefore holds for a point one day before the ticket start.
        if (((TimeHelperImpl) timeValidator).isBefore(added.getStartTimestampMs() - oneDayMillis)) {
            throw new TicketParsingException("wrong current date");
        }
        final SignedTicket ticket = (SignedTicket) data.signedTicket;
        // Must be set before the state-0 branch below calls isWithinGracePeriod.
        ticketIdMatches = ticket.requestCount == added.getStartElapsedTime();
        final LicenseParameters licenseParameters = (LicenseParameters) added.getClient();
        if (licenseParameters == null) {
            throw new TicketParsingException("licenseParameters is null!");
        }
        final LicenseType licenseType = LicenseType.getById(licenseParameters.licenseType);
        subscription = licenseType == LicenseType.CommercialSubscriptionUnlimited || licenseType == LicenseType.CommercialSubscriptionLimited;
        boolean graceAllowed = false;
        if (subscription) {
            final SubscriptionInfo li = (SubscriptionInfo) licenseParameters.subscriptionInfo;
            if (li == null) {
                throw new TicketParsingException("unexpected ticket format");
            }
            final long grace = TimeUnit.DAYS.toMillis(li.graceTerm);
            final long expiration = UiUtils.endOfDay(li.endDate);
            final long withGrace = expiration + grace;
            // States 1 and 3 expire at the end of the endDate day, and state 2 adds the full grace
            // term. State 0 never expires when the end is not positive; otherwise it adds grace
            // only inside the window. Any other state is rejected.
            switch (li.state) {
                case 1:
                case 3:
                    expirationTime = expiration;
                    break;
                case 2:
                    expirationTime = withGrace;
                    break;
                case 0:
                    if (expiration <= 0) {
                        expirationTime = Long.MAX_VALUE;
                        break;
                    } else {
                        graceAllowed = isWithinGracePeriod(li);
                        expirationTime = graceAllowed ? withGrace : expiration;
                        break;
                    }
                default: {
                    throw new TicketParsingException("unexpected ticket format");
                }
            }
            // Recomputed for every state, so state 2 inside its window also makes the license
            // active below; states 1 and 3 always give false here.
            graceAllowed = isWithinGracePeriod(li);
        } else {
            // For non-subscription licenses, the start elapsed time is used directly as the
            // expiration.
            expirationTime = added.getStartElapsedTime();
        }
        final LicenseState l = new LicenseState();
        l.licenseType = LicenseType.Undefined;
        l.ticketData = data;
        l.licenseKey = (String) ticket.cachedData;
        l.expireTimestamp = ticket.requestCount;
        l.renewTimestamp = added.getStartElapsedTime();
        l.licenseType = LicenseType.getById(licenseParameters.licenseType);
        l.attemptCount = licenseParameters.getLicensingObjectInfo().getCount();
        status = l;
        // The license is active when at least one of three things holds: isBefore holds for the
        // stored expiry, the grace window applies, or the client id is 0, 2 or 3. The expiration
        // day's end must also still pass isBefore.
        active = (((TimeHelperImpl) timeValidator).isBefore(status.getExpireTime())
                || graceAllowed
                || added.getClientId() == 2 || added.getClientId() == 3 || added.getClientId() == 0)
                && ((TimeHelperImpl) timeValidator).isBefore(UiUtils.endOfDay(expirationTime));
        // Sorts the periods in place and takes the first whose end is null or after the system
        // clock as current. With no such period it logs a warning and uses UnknownStatus. The
        // license counts as blocked only when the current period's status is BlockedLicense.
        final ProxySettingsStore key = (ProxySettingsStore) added.getKey();
        boolean blockedLicenseState = false;
        if (key != null && key.periods != null) {
            final ArrayList<LicensePeriod> periods = (ArrayList<LicensePeriod>) key.periods;
            Collections.sort(periods, LicenseConstants.trials73);
            LicensePeriod current = null;
            if (!periods.isEmpty()) {
                final Date now = new Date();
                final Iterator<LicensePeriod> it = periods.iterator();
                while (it.hasNext()) {
                    final LicensePeriod value = it.next();
                    final Date end = value.mEndDate;
                    if (end == null || end.after(now)) {
                        current = value;
                        break;
                    }
                }
            }
            if (current == null) {
                final String logTag = Logger2.formatTag("h");
                final Iterator iterator = ((Set) Logger2.getInstance().callbacks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).warning(logTag, "There are no license statuses", null);
                }
                current = new LicensePeriod(LicensingStatus.UnknownStatus);
            }
            if (LicensingStatus.BlockedLicense == current.mStatus) {
                blockedLicenseState = true;
            }
        }
        blocked = blockedLicenseState;
        initialized = true;
    }
}
