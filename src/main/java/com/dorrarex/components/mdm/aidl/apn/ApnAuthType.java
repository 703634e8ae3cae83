/*
 * Lists the APN authentication modes as a Parcelable enum, each bound through FieldBinding to an
 * integer from -1 to 3, and writeToParcel sends one int obtained from EnumIdMapper.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApnAuthTypeCreator;
import unnamed.EnumIdMapper;
import unnamed.FieldBinding;

public enum ApnAuthType
implements Parcelable {

	@FieldBinding(-1)
	NotSet,
	@FieldBinding(0)
	None,
	@FieldBinding(1)
	Pap,
	@FieldBinding(2)
	Chap,
	@FieldBinding(3)
	PapOrChap;

	public static final Parcelable.Creator<ApnAuthType> CREATOR = new ApnAuthTypeCreator();

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {

		dest.writeInt(EnumIdMapper.getId(this));

	}

}
