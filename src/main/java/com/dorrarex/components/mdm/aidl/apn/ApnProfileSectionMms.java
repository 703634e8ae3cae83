/*
 * Holds the MMS port, proxy and server of an APN profile as strings and moves them through a
 * Parcel in port, proxy, server order, with value-based equals and hashCode over all three fields.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApnProfileSectionMmsCreator;

public class ApnProfileSectionMms
implements Parcelable {

	public String mmsPort;
	public String mmsProxy;
	public String mmsServer;

	/**
	 * All three fields start as empty strings, so a default section holds no null fields.
	 */
	public ApnProfileSectionMms() {
		this.mmsPort = "";
		this.mmsProxy = "";
		this.mmsServer = "";
	}

	public ApnProfileSectionMms(final Parcel p) {

		// The read order must mirror writeToParcel, or the port, proxy and server values would be
		// swapped.
		mmsPort = p.readString();
		mmsProxy = p.readString();
		mmsServer = p.readString();

	}

	public static final Parcelable.Creator<ApnProfileSectionMms> CREATOR = new ApnProfileSectionMmsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		dest.writeString(mmsPort);
		dest.writeString(mmsProxy);
		dest.writeString(mmsServer);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.mmsPort == null) ? 0 : this.mmsPort.hashCode());
		result = prime * result + ((this.mmsProxy == null) ? 0 : this.mmsProxy.hashCode());
		result = prime * result + ((this.mmsServer == null) ? 0 : this.mmsServer.hashCode());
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
		if (!(obj instanceof ApnProfileSectionMms)) {
			return false;
		}
		ApnProfileSectionMms other = (ApnProfileSectionMms) obj;
		// Two null fields count as equal, but a null field against a non-null value does not.
		if (this.mmsPort == null) {
			if (other.mmsPort != null) {
				return false;
			}
		} else if (!this.mmsPort.equals(other.mmsPort)) {
			return false;
		}
		if (this.mmsProxy == null) {
			if (other.mmsProxy != null) {
				return false;
			}
		} else if (!this.mmsProxy.equals(other.mmsProxy)) {
			return false;
		}
		if (this.mmsServer == null) {
			if (other.mmsServer != null) {
				return false;
			}
		} else if (!this.mmsServer.equals(other.mmsServer)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "[ApnProfileSectionMMS/mMmsPort=" + mmsPort + ", mMmsProxy=" + mmsProxy + ", mMmsServer=" + mmsServer + "]";
	}

}
