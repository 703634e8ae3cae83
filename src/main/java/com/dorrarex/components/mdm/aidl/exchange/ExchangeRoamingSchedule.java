/*
 * Two roaming schedule options, each holding an int code, that can be written to a Parcel and
 * rebuilt through the shared CREATOR instance.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ExchangeRoamingScheduleCreator;

public enum ExchangeRoamingSchedule implements Parcelable {
	Manual(0), UseSyncSettings(1);

	private final int mValue;

	ExchangeRoamingSchedule(int value) {
		mValue = value;
	}

	public final int getValue() {
		return mValue;
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		// This writes the declaration position, not mValue. Both currently match: Manual is 0 and
		// UseSyncSettings is 1.
		dest.writeInt(ordinal());
	}

	public static final Parcelable.Creator<ExchangeRoamingSchedule> CREATOR = new ExchangeRoamingScheduleCreator();
}
