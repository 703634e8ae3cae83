/*
 * Holds the general part of an APN profile (name, authentication type, display name, server and
 * access point type) and moves it through a Parcel. The constructor takes the APN name and fills
 * the rest with defaults, taking authType from the shared defaultAuthType. Writing and reading
 * follow one fixed order, in which only the access point type is preceded by a null flag byte.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApnProfileSectionGeneralCreator;

public class ApnProfileSectionGeneral
implements Parcelable {

	/**
	 * This field is static and shared by every instance built with the name constructor, so new
	 * sections start with NotSet.
	 */
	private static ApnAuthType defaultAuthType = ApnAuthType.NotSet;

	public String accessPointName;
	public ApnAuthType authType;
	public String visualName;
	public String server;
	public String accessPointType;
	
	public ApnProfileSectionGeneral(final String accessPointName) {
		this.accessPointName = accessPointName;
		this.authType = defaultAuthType;
		this.visualName = "";
		this.server = "";
		this.accessPointType = "";
	}

	public ApnProfileSectionGeneral(final Parcel p) {

		accessPointName = p.readString();
		// The authentication type travels as its enum constant name, so valueOf throws
		// IllegalArgumentException for a string that names no constant and NullPointerException
		// for null.
		authType = ApnAuthType.valueOf(p.readString());
		visualName = p.readString();
		server = p.readString();
		// only the access point type carries an explicit null flag
		{
			final boolean isNull = p.readByte() != 0;
			accessPointType = p.readString();
			if (isNull) {
				accessPointType = null;
			}
		}

	}

	public static final Parcelable.Creator<ApnProfileSectionGeneral> CREATOR = new ApnProfileSectionGeneralCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeString(accessPointName);
		// authType must be non-null here because name() is called on it. The constant's name, not
		// the enum's own Parcelable int, is what reaches the Parcel.
		dest.writeString(authType.name());
		dest.writeString(visualName);
		dest.writeString(server);

		// A flag byte of 1 means null. For a null type the writer sends 1 and then
		// writeString(null), and the reader discards whatever string it reads and keeps null. For
		// "" the writer sends 0 and then the empty string.
		dest.writeByte((byte) (accessPointType == null ? 1 : 0));
		dest.writeString(accessPointType);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.accessPointName == null) ? 0 : this.accessPointName.hashCode());
		result = prime * result + ((this.accessPointType == null) ? 0 : this.accessPointType.hashCode());
		result = prime * result + ((this.authType == null) ? 0 : this.authType.hashCode());
		result = prime * result + ((this.server == null) ? 0 : this.server.hashCode());
		result = prime * result + ((this.visualName == null) ? 0 : this.visualName.hashCode());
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
		if (!(obj instanceof ApnProfileSectionGeneral)) {
			return false;
		}
		ApnProfileSectionGeneral other = (ApnProfileSectionGeneral) obj;
		if (this.accessPointName == null) {
			if (other.accessPointName != null) {
				return false;
			}
		} else if (!this.accessPointName.equals(other.accessPointName)) {
			return false;
		}
		if (this.accessPointType == null) {
			if (other.accessPointType != null) {
				return false;
			}
		} else if (!this.accessPointType.equals(other.accessPointType)) {
			return false;
		}
		if (this.authType != other.authType) {
			return false;
		}
		if (this.server == null) {
			if (other.server != null) {
				return false;
			}
		} else if (!this.server.equals(other.server)) {
			return false;
		}
		if (this.visualName == null) {
			if (other.visualName != null) {
				return false;
			}
		} else if (!this.visualName.equals(other.visualName)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "[ApnProfileSectionGeneral/mAccessPointName=" + accessPointName + ", mAuthType=" + authType + ", mVisualName=" + visualName + ", mServer=" + server + ", mAccessPointType=" + accessPointType + "]";
	}

}
