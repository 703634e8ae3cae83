/*
 * Holds the mobile country and network codes of an APN profile as two strings and moves them
 * through a Parcel in a fixed order, with value-based equals and hashCode over both fields.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApnProfileSectionCodeCreator;

public class ApnProfileSectionCode
implements Parcelable {

	public String mobileCountryCode;
	public String mobileNetworkCode;

	public ApnProfileSectionCode() {
		mobileCountryCode = "";
		mobileNetworkCode = "";
	}

	public ApnProfileSectionCode(final Parcel p) {

		// Reads in the same order that writeToParcel writes, country code first; a string written
		// as null comes back as null.
		mobileCountryCode = p.readString();
		mobileNetworkCode = p.readString();

	}

	public static final Parcelable.Creator<ApnProfileSectionCode> CREATOR = new ApnProfileSectionCodeCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeString(mobileCountryCode);
		dest.writeString(mobileNetworkCode);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.mobileCountryCode == null) ? 0 : this.mobileCountryCode.hashCode());
		result = prime * result + ((this.mobileNetworkCode == null) ? 0 : this.mobileNetworkCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ApnProfileSectionCode)) {
			return false;
		}
		ApnProfileSectionCode other = (ApnProfileSectionCode) obj;
		if (this.mobileCountryCode == null) {
			if (other.mobileCountryCode != null) {
				return false;
			}
		} else if (!this.mobileCountryCode.equals(other.mobileCountryCode)) {
			return false;
		}
		if (this.mobileNetworkCode == null) {
			if (other.mobileNetworkCode != null) {
				return false;
			}
		} else if (!this.mobileNetworkCode.equals(other.mobileNetworkCode)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "[ApnProfileSectionCode/mMobileCountryCode=" + mobileCountryCode + ", mMobileNetworkCode=" + mobileNetworkCode + "]";
	}

}
