/*
 * Enumerates sync period choices, each with an int value that differs from its declaration
 * position. forValue looks a constant up by that value, while the parcel form uses the position.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AlarmEventUtils;

import parcel.ParcelCreator;

public enum ExchangeSyncPeriod implements Parcelable {
    OneDay(1),
    ThreeDays(2),
    OneWeek(3),
    TwoWeeks(4),
    OneMonth(5),
    ThreeMonths(6),
    SixMonths(7),
    All(0);

    public static final Creator<ExchangeSyncPeriod> CREATOR = new ParcelCreator(17);

    /**
     * Scans every constant for a matching value: forValue(0) gives All even though All is declared
     * last, and 8 or -1 throw IllegalArgumentException.
     */
    public static ExchangeSyncPeriod forValue(int value) {
        ExchangeSyncPeriod[] values = ExchangeSyncPeriod.values();

        for (ExchangeSyncPeriod current : values) {
            if (current.getValue() == value) {
                return current;
            }
        }

        throw new IllegalArgumentException(AlarmEventUtils.appendInt(value, "Wrong enum vlaue: "));
    }

    private final int mValue;

    private ExchangeSyncPeriod(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal, not value, is written: OneDay goes out as 0 while its value is 1, and All goes
        // out as 7 while its value is 0.
        dest.writeInt(ordinal());
    }

}
