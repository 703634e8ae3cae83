/*
 * Holds the fields of one license and derives its end time. The differently named getters and
 * setters are aliases over the same fields; for example, setProductId writes extraDays and
 * getForced reads active. getExpirationTimeMillis computes the end of the expiration day, and
 * isExpired compares that against the current time.
 */
package com.evvania.endpoint.license;

import com.evvania.licensing.LicenseType;

import app.time.DateProvider;
import app.time.SystemDateProvider;
import app.clock.SettingsProvider2;
import app.clock.TimeHelperImpl;

import app.antivirus2.UiUtils;

import java.util.GregorianCalendar;

public final class LicenseData {
    public String customerName;
    /**
     * Number of days after startTime that caps the expiration; 0 means there is no cap.
     */
    public int extensionDays;
    /**
     * Raw expiration in milliseconds, before capping and end-of-day rounding.
     */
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
    public final boolean isActive() {
        // getForced reads the same flag.
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /*
     * The names the activation and the stored format use for the same fields, in the order
     * LicenseSerializer writes them.
     */

    public final String getDescription() {
        return this.productName;
    }

    public final void setDescription(String value) {
        this.productName = value;
    }

    public final int getState() {
        return this.keyId;
    }

    public final void setState(int value) {
        this.keyId = value;
    }

    public final LicenseType getType() {
        return this.licenseType;
    }

    public final void setType(LicenseType value) {
        this.licenseType = value;
    }

    public final long getUpdateTime() {
        return this.startTime;
    }

    public final void setUpdateTime(long value) {
        this.startTime = value;
    }

    public final int getProductId() {
        return this.extraDays;
    }

    public final void setProductId(int value) {
        this.extraDays = value;
    }

    public final int getApplicationId() {
        return this.seatCount;
    }

    public final void setApplicationId(int value) {
        this.seatCount = value;
    }

    public final int getDevicesCount() {
        return this.period;
    }

    public final void setDevicesCount(int value) {
        this.period = value;
    }

    public final String getComment() {
        return this.subscriptionId;
    }

    public final void setComment(String value) {
        this.subscriptionId = value;
    }

    public final boolean getForced() {
        return this.active;
    }

    public final void setForced(boolean value) {
        this.active = value;
    }

    public final String getActivationCodeHash() {
        return this.customerName;
    }

    public final void setActivationCodeHash(String value) {
        this.customerName = value;
    }

    public final long getExpirationTimeMillis(DateProvider dateProvider) {
        long expiration = this.expirationTime;
        if (this.extensionDays != 0) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTimeInMillis(this.startTime);
            // Field 5 is Calendar.DAY_OF_MONTH, so this adds whole calendar days in the default
            // time zone.
            gregorianCalendar.add(5, this.extensionDays);
            // Example: with a start on day 1, 10 extension days and a stored expiration on day 30,
            // the result is day 11.
            expiration = Math.min(expiration, gregorianCalendar.getTimeInMillis());
        }
        ((SystemDateProvider) dateProvider).getClass();
        return UiUtils.endOfDay(expiration);
    }

    public final boolean isExpired(DateProvider dateProvider, SettingsProvider2 timeHelper) {
        // Unlimited commercial subscriptions never count as expired, whatever the date. timeHelper
        // must be a TimeHelperImpl, or the cast throws.
        return ((TimeHelperImpl) timeHelper).hasPassed(getExpirationTimeMillis(dateProvider)) && this.licenseType != LicenseType.CommercialSubscriptionUnlimited;
    }
}
