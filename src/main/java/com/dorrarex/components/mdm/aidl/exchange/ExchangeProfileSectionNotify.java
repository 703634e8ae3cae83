/*
 * Holds three notification flags for an account as a Parcelable value: vibrate always, vibrate
 * when silent, and whether to notify at all. Each flag is written as one byte, 1 for true, in
 * declaration order, and equals and hashCode use the same three flags.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public class ExchangeProfileSectionNotify implements Parcelable
{
  public static final Parcelable.Creator<ExchangeProfileSectionNotify> CREATOR = new ParcelCreator(11);
  public boolean emailVibrateAlways;
  public boolean emailVibrateWhenSilent;
  public boolean notify;

  /**
   * By default notifications are on and both vibrate flags are off; the int constructor instead
   * leaves notify false.
   */
  public ExchangeProfileSectionNotify() {
    this.emailVibrateAlways = false;
    this.emailVibrateWhenSilent = false;
    this.notify = true;
  }

  // Leaves the fields at their Java defaults
  public ExchangeProfileSectionNotify(int i) {
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfileSectionNotify))
      return false;
    ExchangeProfileSectionNotify other = (ExchangeProfileSectionNotify)obj;
    if (this.emailVibrateAlways != other.emailVibrateAlways)
      return false;
    if (this.emailVibrateWhenSilent != other.emailVibrateWhenSilent)
      return false;
    if (this.notify != other.notify)
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i;
    if (this.emailVibrateAlways)
      i = 1231;
    else
      i = 1237;
    // With the defaults false, false, true: 31 * 1268 = 39308, then 31 * (39308 + 1237) = 1256895,
    // plus 1231 gives 1258126.
    int j = 31 * (i + 31);
    int k;
    if (this.emailVibrateWhenSilent)
      k = 1231;
    else
      k = 1237;
    int m = 31 * (j + k);
    int n;
    if (this.notify)
      n = 1231;
    else
      n = 1237;
    return m + n;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[ExchangeProfileSectionNotify/");
    builder.append("mIsEmailNotificationVibrateAlways");
    builder.append("=");
    builder.append(this.emailVibrateAlways);
    builder.append(", ");
    builder.append("mIsEmailNotificationVibrateWhenSilent");
    builder.append("=");
    builder.append(this.emailVibrateWhenSilent);
    builder.append(", ");
    builder.append("mIsNotify");
    builder.append("=");
    builder.append(this.notify);
    builder.append("]");
    return builder.toString();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The bytes carry no field names, so a reader must read them back as always, when silent, then
    // notify.
    parcel.writeByte((byte) (this.emailVibrateAlways ? 1 : 0));
    parcel.writeByte((byte) (this.emailVibrateWhenSilent ? 1 : 0));
    parcel.writeByte((byte) (this.notify ? 1 : 0));
  }
}
