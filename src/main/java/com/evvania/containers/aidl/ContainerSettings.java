/*
 * Carries a set of int, boolean and long container settings across a Parcel. Booleans travel as
 * single bytes of 1 or 0, and the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.evvania.containers.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContainerSettingsCreator;

public class ContainerSettings implements Parcelable {
  public static final Parcelable.Creator<ContainerSettings> CREATOR = new ContainerSettingsCreator();

  public int dataMode;
  public boolean enabled;
  public int requireAuth;
  public int previousAuth;
  public int authInterval;
  public int networkMode;
  public int allowSendSms;
  public int allowDialNumber;
  public int passMinLength;
  public boolean blocked;
  public boolean wipeRequested;
  public boolean expired;
  public long lastUsedTimestamp;

  public ContainerSettings() {
  }

  public ContainerSettings(Parcel source) {
    dataMode = source.readInt();
    // Only a byte of exactly 1 reads as true; any other value, such as 2, becomes false.
    enabled = source.readByte() == 1;
    requireAuth = source.readInt();
    authInterval = source.readInt();
    networkMode = source.readInt();
    allowSendSms = source.readInt();
    allowDialNumber = source.readInt();
    passMinLength = source.readInt();
    lastUsedTimestamp = source.readLong();
    blocked = source.readByte() == 1;
    wipeRequested = source.readByte() == 1;
    expired = source.readByte() == 1;
    // A parcel without the trailing value falls back to requireAuth
    if(source.dataAvail() > 0) {
      previousAuth = source.readInt();
    }
    else{
      previousAuth = requireAuth;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the Parcel constructor field for field; previousAuth goes after
    // expired even though it is declared next to requireAuth.
    dest.writeInt(dataMode);
    dest.writeByte((byte) (enabled ? 1 : 0));
    dest.writeInt(requireAuth);
    dest.writeInt(authInterval);
    dest.writeInt(networkMode);
    dest.writeInt(allowSendSms);
    dest.writeInt(allowDialNumber);
    dest.writeInt(passMinLength);
    dest.writeLong(lastUsedTimestamp);
    dest.writeByte((byte) (blocked ? 1 : 0));
    dest.writeByte((byte) (wipeRequested ? 1 : 0));
    dest.writeByte((byte)(expired ? 1 : 0));
    dest.writeInt(previousAuth);
  }

  @Override
  public String toString() {
    return "ContainerSettings{" +
      "mContainerDataMode=" + dataMode +
            ", mRequireAuth=" + requireAuth +
            ", mPreviousAuth=" + previousAuth +
            ", mAuthInterval=" + authInterval +
            ", mNetworkMode=" + networkMode +
            ", mAllowSendSms=" + allowSendSms +
            ", mAllowDialNumber=" + allowDialNumber +
            ", mPassMinLength=" + passMinLength +
            ", mBlocked=" + blocked +
            ", mWipeRequested=" + wipeRequested +
            ", mLastUsedTimestamp=" + lastUsedTimestamp +
            '}';
  }
}
