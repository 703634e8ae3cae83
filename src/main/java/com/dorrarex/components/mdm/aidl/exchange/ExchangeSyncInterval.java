/*
 * Enumerates sync interval choices, each holding an int value, with -2 and -1 kept apart from the
 * positive ones. forValue maps a value back to its constant, but the parcel form carries the
 * constant's declaration position instead of that value.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AlarmEventUtils;

import parcel.ParcelCreator;

public enum ExchangeSyncInterval implements Parcelable {
    AutomaticPush(-2),
    Never(-1),
    FiveMinutes(5),
    TenMinutes(10),
    FifteenMinutes(15),
    ThirtyMinutes(30),
    OneHour(60),
    FourHours(240),
    TwelweHours(720);

    public static final Creator<ExchangeSyncInterval> CREATOR = new ParcelCreator(16);

    /**
     * Scans values() for a matching mValue, so forValue(15) returns FifteenMinutes, while a value
     * no constant holds, such as 0 or 3, throws IllegalArgumentException built from that value.
     */
    public static ExchangeSyncInterval forValue(int value) {
        ExchangeSyncInterval[] values = ExchangeSyncInterval.values();

        for (ExchangeSyncInterval current : values) {
            if (current.getValue() == value) {
                return current;
            }
        }

        throw new IllegalArgumentException(AlarmEventUtils.appendInt(value, "Wrong enum vlaue: "));
    }

    private final int mValue;

    private ExchangeSyncInterval(int value) {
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
        // Writes ordinal, not mValue: FiveMinutes goes out as 2, not 5, so reordering or inserting
        // constants changes what a reader of an existing parcel gets.
        dest.writeInt(ordinal());
    }

}
