/*
 * Groups five section objects that describe one APN profile and carries them across a Parcel. A
 * caller creates a Builder from the APN string, which fills every section with defaults, then
 * adjusts its public section fields and passes it to the ApnProfile constructor. Writing and
 * reading walk the sections in the same fixed order, and equality considers only the code and
 * general sections.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

import unnamed.ApnProfileCreator;

public class ApnProfile
implements Parcelable {

	public static class Builder {

		public CommonProfileSectionUser 		sectionUser;
		public ApnProfileSectionGeneral 		sectionGeneral;
		public CommonProfileSectionProxy 		sectionProxy;
		public ApnProfileSectionMms 			sectionMms;
		public ApnProfileSectionCode 			sectionCode;

		/**
		 * Only the general section receives the APN string, and the other four start from their
		 * no-argument defaults, so a freshly built Builder holds no null sections.
		 */
		public Builder(final String apn) {
			this.sectionUser = new CommonProfileSectionUser();
			this.sectionGeneral = new ApnProfileSectionGeneral(apn);
			this.sectionProxy = new CommonProfileSectionProxy();
			this.sectionMms = new ApnProfileSectionMms();
			this.sectionCode = new ApnProfileSectionCode();
		}
	}

	public CommonProfileSectionUser 		sectionUser;
	public ApnProfileSectionGeneral 		sectionGeneral;
	public CommonProfileSectionProxy 		sectionProxy;
	public ApnProfileSectionMms 			sectionMms;
	public ApnProfileSectionCode 			sectionCode;

	public ApnProfile(final Builder b) {

		// The section objects are shared with the Builder rather than copied, so later changes
		// made through the Builder's sections show up in this profile.
		this.sectionUser = b.sectionUser;
		this.sectionGeneral = b.sectionGeneral;
		this.sectionProxy = b.sectionProxy;
		this.sectionMms = b.sectionMms;
		this.sectionCode = b.sectionCode;

	}

	public ApnProfile(final Parcel p) {

		// Reads must follow the write order in writeToParcel exactly (user, general, proxy, MMS,
		// code), or a section would be handed another section's bytes.
		sectionUser = p.readParcelable(CommonProfileSectionUser.class.getClassLoader());
		sectionGeneral = p.readParcelable(ApnProfileSectionGeneral.class.getClassLoader());
		sectionProxy = p.readParcelable(CommonProfileSectionProxy.class.getClassLoader());
		sectionMms = p.readParcelable(ApnProfileSectionMms.class.getClassLoader());
		sectionCode = p.readParcelable(ApnProfileSectionCode.class.getClassLoader());

	}

	public static final Parcelable.Creator<ApnProfile> CREATOR = new ApnProfileCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeParcelable(sectionUser, flags);
		dest.writeParcelable(sectionGeneral, flags);
		dest.writeParcelable(sectionProxy, flags);
		dest.writeParcelable(sectionMms, flags);
		dest.writeParcelable(sectionCode, flags);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.sectionCode == null) ? 0 : this.sectionCode.hashCode());
		result = prime * result + ((this.sectionGeneral == null) ? 0 : this.sectionGeneral.hashCode());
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
		if (!(obj instanceof ApnProfile)) {
			return false;
		}
		ApnProfile other = (ApnProfile) obj;
		if (this.sectionCode == null) {
			if (other.sectionCode != null) {
				return false;
			}
		} else if (!this.sectionCode.equals(other.sectionCode)) {
			return false;
		}
		if (this.sectionGeneral == null) {
			if (other.sectionGeneral != null) {
				return false;
			}
		} else if (!this.sectionGeneral.equals(other.sectionGeneral)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "[ApnProfile/mSectionUser=" + sectionUser + ", mSectionGeneral=" + sectionGeneral + ", mSectionProxy=" + sectionProxy + ", mSectionMms=" + sectionMms + ", mSectionCode=" + sectionCode + "]";
	}

}
