/*
 * Holds an account's sync schedule: lookback, regular and off-peak intervals, roaming schedule,
 * calendar period, peak hours and days, and switches for contacts and calendar sync. Class-level
 * defaults seed the no-arg constructor; the off-peak default follows the interval default and the
 * calendar default follows the lookback default. writeToParcel writes ten ints, sending each enum
 * as its getValue result, so every enum field must be non-null first.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AlarmEventUtils;

import parcel.ParcelCreator;

public class ExchangeProfileSectionSync implements Parcelable
{
  public static final ExchangeSyncPeriod defaultSyncPeriod = ExchangeSyncPeriod.All;
  public static final ExchangeSyncInterval defaultSyncInterval = ExchangeSyncInterval.AutomaticPush;
  /**
   * Reuses the regular interval default, so changing defaultSyncInterval changes both.
   */
  public static final ExchangeSyncInterval defaultOffPeakSchedule = ExchangeProfileSectionSync.defaultSyncInterval;
  public static final ExchangeRoamingSchedule defaultRoamingSchedule = ExchangeRoamingSchedule.Manual;
  public static final ExchangeSyncPeriod defaultPeriodCalendar = ExchangeProfileSectionSync.defaultSyncPeriod;
  public static final Parcelable.Creator<ExchangeProfileSectionSync> CREATOR = new ParcelCreator(12);
  public ExchangeSyncInterval offPeakSyncSchedule;
  public int peakDays;
  public int peakEndTime;
  public int peakStartTime;
  public ExchangeSyncPeriod periodCalendar;
  public ExchangeRoamingSchedule roamingSyncSchedule;
  public int syncCalendar;
  public int syncContacts;
  public ExchangeSyncInterval syncInterval;
  public ExchangeSyncPeriod syncLookback;

  /**
   * Sets every field, unlike the int constructor, which leaves the four enum fields null and every
   * int zero.
   */
  public ExchangeProfileSectionSync() {
    this.syncLookback = defaultSyncPeriod;
    this.syncInterval = defaultSyncInterval;
    this.peakStartTime = 480;
    this.peakEndTime = 1080;
    this.peakDays = 62;
    this.offPeakSyncSchedule = defaultOffPeakSchedule;
    this.roamingSyncSchedule = defaultRoamingSchedule;
    this.periodCalendar = defaultPeriodCalendar;
    this.syncContacts = 1;
    this.syncCalendar = 1;
  }

  // Leaves the fields at their Java defaults
  public ExchangeProfileSectionSync(int i) {
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfileSectionSync))
      return false;
    ExchangeProfileSectionSync other = (ExchangeProfileSectionSync)obj;
    // The enums are compared by identity and the ints by value; all ten fields must match.
    if (this.offPeakSyncSchedule != other.offPeakSyncSchedule)
      return false;
    if (this.peakDays != other.peakDays)
      return false;
    if (this.peakEndTime != other.peakEndTime)
      return false;
    if (this.peakStartTime != other.peakStartTime)
      return false;
    if (this.periodCalendar != other.periodCalendar)
      return false;
    if (this.roamingSyncSchedule != other.roamingSyncSchedule)
      return false;
    if (this.syncCalendar != other.syncCalendar)
      return false;
    if (this.syncContacts != other.syncContacts)
      return false;
    if (this.syncInterval != other.syncInterval)
      return false;
    if (this.syncLookback != other.syncLookback)
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    ExchangeSyncInterval offPeakSchedule = this.offPeakSyncSchedule;
    int j;
    if (offPeakSchedule == null)
      j = 0;
    else
      j = offPeakSchedule.hashCode();
    int k = 31 * (j + 31);
    int m = this.peakDays;
    // Folds peakDays, peakEndTime and peakStartTime, in that order, onto the off-peak hash,
    // multiplying by 31 before each; the order follows equals, not the parcel.
    int n = 31 * (31 * (31 * (k + m) + this.peakEndTime) + this.peakStartTime);
    ExchangeSyncPeriod calendarPeriod = this.periodCalendar;
    int i1;
    if (calendarPeriod == null)
      i1 = 0;
    else
      i1 = calendarPeriod.hashCode();
    int i2 = 31 * (n + i1);
    ExchangeRoamingSchedule roamingSchedule = this.roamingSyncSchedule;
    int i3;
    if (roamingSchedule == null)
      i3 = 0;
    else
      i3 = roamingSchedule.hashCode();
    // Continues the same fold with the roaming schedule, then syncCalendar, then syncContacts.
    int i4 = 31 * (31 * (31 * (i2 + i3) + this.syncCalendar) + this.syncContacts);
    ExchangeSyncInterval interval = this.syncInterval;
    int i5;
    if (interval == null)
      i5 = 0;
    else
      i5 = interval.hashCode();
    int i6 = 31 * (i4 + i5);
    ExchangeSyncPeriod lookback = this.syncLookback;
    if (lookback != null)
      i = lookback.hashCode();
    return i6 + i;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("[ExchangeSyncSectionProfile/mSyncLookback=").append(this.syncLookback)
        .append(", mSyncInterval=").append(this.syncInterval).append(", mPeakStartTime=").append(this.peakStartTime).append(", mPeakEndTime=")
        .append(this.peakEndTime).append(", mPeakDays=").append(this.peakDays).append(", mOffPeakSyncSchedule=").append(this.offPeakSyncSchedule)
        .append(", mRoamingSyncSchedule=").append(this.roamingSyncSchedule).append(", mPeriodCalendar=").append(this.periodCalendar)
        .append(", mSyncContacts=").append(this.syncContacts).append(", mSyncCalendar=");
    return AlarmEventUtils.appendIntAndString(this.syncCalendar, "]", builder);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Parcel order is lookback, interval, peak start, peak end, peak days, off-peak, roaming,
    // calendar period, contacts, calendar. A reader must follow it exactly, because the enums
    // travel as bare ints.
    parcel.writeInt(this.syncLookback.getValue());
    parcel.writeInt(this.syncInterval.getValue());
    parcel.writeInt(this.peakStartTime);
    parcel.writeInt(this.peakEndTime);
    parcel.writeInt(this.peakDays);
    // A null off-peak, roaming or calendar-period field throws NullPointerException here, as do
    // the int constructor's null enums.
    parcel.writeInt(this.offPeakSyncSchedule.getValue());
    parcel.writeInt(this.roamingSyncSchedule.getValue());
    parcel.writeInt(this.periodCalendar.getValue());
    parcel.writeInt(this.syncContacts);
    parcel.writeInt(this.syncCalendar);
  }
}
