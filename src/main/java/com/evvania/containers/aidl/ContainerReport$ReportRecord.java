/*
 * Holds one report entry (app name, package, version, an int type and a Bundle of arguments) and
 * moves it across a Parcel. equals and hashCode use the same five fields, with null equal only to
 * null, so equal records always hash alike and can serve as set or map keys.
 */
package com.evvania.containers.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContainerReportRecordCreator;

public class ContainerReport$ReportRecord
  implements Parcelable
{
  public static final Parcelable.Creator<ContainerReport$ReportRecord> CREATOR = new ContainerReportRecordCreator();
  public Bundle arguments;
  public String appName;
  private String appPackage;
  public String appVersion;
  public int type;

  /**
   * Reads must follow writeToParcel's order exactly; swapping type and appVersion, for example,
   * would read the int slot as a string and shift every later field.
   */
  public ContainerReport$ReportRecord(Parcel source)
  {
    appName = source.readString();
    appPackage = source.readString();
    type = source.readInt();
    appVersion = source.readString();
    arguments = source.readBundle();
  }

  public int describeContents()
  {
    return 0;
  }

  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    if ((other == null) || (getClass() != other.getClass()))
      return false;
    ContainerReport$ReportRecord record = (ContainerReport$ReportRecord)other;
    return (type == record.type) && (appName != null ? appName.equals(record.appName) : record.appName == null) && (appPackage != null ? appPackage.equals(record.appPackage) : record.appPackage == null) && (appVersion != null ? appVersion.equals(record.appVersion) : record.appVersion == null) && (arguments != null ? arguments.equals(record.arguments) : record.arguments == null);
  }

  public int hashCode()
  {
    // Folds the fields with multiplier 31, null counting as 0, and int overflow simply wraps; e.g.
    // all-null fields with type 2 give 0, 0, then 0*31+2 = 2, and finally 2*31+0 = 62.
    int result = (appName != null ? appName.hashCode() : 0) * 31;
    result = ((appPackage != null ? appPackage.hashCode() : 0) + result) * 31;
    result = ((appVersion != null ? appVersion.hashCode() : 0) + result) * 31 + type;
    return result * 31 + (arguments != null ? arguments.hashCode() : 0);
  }

  public String toString()
  {
    return "ReportRecord{mAppName='" + appName + '\'' + ", mAppPackage='" + appPackage + '\'' + ", mAppVersion='" + appVersion + '\'' + ", mType=" + type + ", mArguments=" + arguments + '}';
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(appName);
    dest.writeString(appPackage);
    dest.writeInt(type);
    dest.writeString(appVersion);
    dest.writeBundle(arguments);
  }
}
