/*
 * Holds the current and previous APN profile lists as the APN section of the MDM settings, reports
 * its kind through getType, and sends both lists through a Parcel with the current list first.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApnSettingsCreator;

public class ApnSettings 
implements MdmSectionSettings {

	public List<ApnProfile> profiles;
	public List<ApnProfile> previousProfiles;

	public ApnSettings() {
		profiles = new ArrayList<ApnProfile>();
		previousProfiles = new ArrayList<ApnProfile>();
	}

	/**
	 * The given lists are kept by reference, not copied.
	 */
	public ApnSettings(final List<ApnProfile> profiles, final List<ApnProfile> previousProfiles) {
		this.profiles = profiles;
		this.previousProfiles = previousProfiles;
	}

	public ApnSettings(final Parcel p) {

		// The order matches writeToParcel, and a list written as null is read back as null.
		profiles = p.createTypedArrayList(ApnProfile.CREATOR);
		previousProfiles = p.createTypedArrayList(ApnProfile.CREATOR);

	}

	public static final Parcelable.Creator<ApnSettings> CREATOR = new ApnSettingsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeTypedList(profiles);
		dest.writeTypedList(previousProfiles);

	}

	@Override
	public String toString() {
		return "[ApnSettings/mProfiles=" + profiles + ", mPreviousProfiles=" + previousProfiles + "]";
	}


	/**
	 * Marks this section as the Apn kind of MdmSectionSettings.
	 */
	public final MdmSectionSettingsType getType() {
		return MdmSectionSettingsType.Apn;
	}
}
