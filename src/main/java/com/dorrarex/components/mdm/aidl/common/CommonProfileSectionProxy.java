/*
 * Carries a proxy host and port across a Parcel and compares them by value. writeToParcel writes
 * the host string and then the port int, so whatever reads them back must take them in that order.
 * equals, hashCode and toString all work from the same two fields.
 */
package com.dorrarex.components.mdm.aidl.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AlarmEventUtils;

import parcel.ParcelCreator;

public class CommonProfileSectionProxy implements Parcelable
{
  public static final Parcelable.Creator<CommonProfileSectionProxy> CREATOR = new ParcelCreator(5);
  public String proxyHost;
  public int proxyPort;

  /**
   * Starts with an empty host and port zero, whereas the int constructor leaves the host null;
   * equals tells those two states apart.
   */
  public CommonProfileSectionProxy() {
    this.proxyHost = "";
    this.proxyPort = 0;
  }

  // Leaves the fields at their Java defaults
  public CommonProfileSectionProxy(int i) {
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof CommonProfileSectionProxy))
      return false;
    CommonProfileSectionProxy other = (CommonProfileSectionProxy)obj;
    if (this.proxyPort != other.proxyPort)
      return false;
    if (this.proxyHost == null) {
      if (other.proxyHost != null)
        return false;
    }
    else if (!this.proxyHost.equals(other.proxyHost))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Mixes in the port first and then adds the host's hash, or zero for a null host; for example,
    // port 8080 with a null host gives 31 * 8111 = 251441.
    int i = 31 * (31 + this.proxyPort);
    String str = this.proxyHost;
    int j = 0;
    if (str != null)
      j = str.hashCode();
    return i + j;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("[CommonProfileSectionProxy/mProxy=").append(this.proxyHost).append(", mPort=");
    return AlarmEventUtils.appendIntAndString(this.proxyPort, "]", builder);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.proxyHost);
    parcel.writeInt(this.proxyPort);
  }
}
