package com.evvania.endpoint.license;

import com.evvania.licensing.LicenseType;

import app.time.DateProvider;
import app.time.SystemDateProvider;
import app.clock.SettingsProvider2;
import app.clock.TimeHelperImpl;

import app.antivirus2.UiUtils;

import java.util.GregorianCalendar;

/**
 * Mutable license record. Start and expiry are epoch milliseconds, and extensionDays of 0 means no
 * cap.
 */
public final class LicenseData {
    public String customerName;
    public int extensionDays;
    public long expirationTime;
    public int extraDays;
    public int keyId;
    public String licenseKey;
    public LicenseType licenseType;
    public int period;
    public String productName;
    public int seatCount;
    public long startTime;
    public boolean active;
    public String subscriptionId;

    /**
     * Expiration time, capped at the start time plus the extension days when those are set,
     * passed through {@link UiUtils#endOfDay(long)}.
     */
    public final long getExpirationTimeMillis(DateProvider dateProvider) {
        long expiration = this.expirationTime;
        if (this.extensionDays != 0) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTimeInMillis(this.startTime);
            // Field 5 is the day of month. Adding rolls into later months, so day 28 of a 30-day
            // month plus 5 gives day 3 of the next.
            gregorianCalendar.add(5, this.extensionDays);
            // The earlier of the stored expiry and start plus extension wins.
            expiration = Math.min(expiration, gregorianCalendar.getTimeInMillis());
        }
        ((SystemDateProvider) dateProvider).getClass();
        return UiUtils.endOfDay(expiration);
    }

    public final boolean isExpired(DateProvider dateProvider, SettingsProvider2 timeHelper) {
        // For CommercialSubscriptionUnlimited this is always false.
        return !((TimeHelperImpl) timeHelper).hasPassed(getExpirationTimeMillis(dateProvider)) && this.licenseType != LicenseType.CommercialSubscriptionUnlimited;
    }
}
