/*
 * Lists the retrieval-size choices, each with a fixed int value, and lets them cross a Parcel.
 * forValue maps an int back to its constant by a linear search and throws IllegalArgumentException
 * for any value outside 0 to 9.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AlarmEventUtils;

import parcel.ParcelCreator;

public enum ExchangeEmailSize implements Parcelable
{
  HeadersOnly(0), 
  HalfKb(1), 
  OneKb(2), 
  TwoKb(3), 
  FiveKb(4), 
  TenKb(5), 
  TwentyKb(6), 
  FiftyKb(7), 
  OneHundredKb(8), 
  All(9);

  public static final Parcelable.Creator<ExchangeEmailSize> CREATOR = new ParcelCreator(7);
  private final int mValue;

  private ExchangeEmailSize(int value) {
    this.mValue = value;
  }

  public static ExchangeEmailSize forValue(int value) {
    for (ExchangeEmailSize size : values())
      if (size.getValue() == value)
        return size;
    throw new IllegalArgumentException(AlarmEventUtils.appendInt(value, "Wrong enum vlaue: "));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getValue() {
    return this.mValue;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Writes the ordinal rather than mValue. For each constant as declared the two are equal, so
    // reordering or renumbering constants would make them differ.
    parcel.writeInt(ordinal());
  }
}
