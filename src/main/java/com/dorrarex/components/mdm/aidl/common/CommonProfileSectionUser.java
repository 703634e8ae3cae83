/*
 * Holds a user name and password as a Parcelable pair, written to a Parcel as two strings, name
 * first. Equality and hashing treat null and empty strings as different values. The no-arg
 * constructor sets both fields to empty, while the int constructor leaves them null.
 */
package com.dorrarex.components.mdm.aidl.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SharedHelpers;

import parcel.ParcelCreator;

public class CommonProfileSectionUser implements Parcelable
{
  public static final Parcelable.Creator<CommonProfileSectionUser> CREATOR = new ParcelCreator(6);
  public String userName;
  public String userPassword;

  public CommonProfileSectionUser() {
    this.userName = "";
    this.userPassword = "";
  }

  // Leaves the fields at their Java defaults
  public CommonProfileSectionUser(int i) {
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof CommonProfileSectionUser))
      return false;
    CommonProfileSectionUser other = (CommonProfileSectionUser)obj;
    if (this.userName == null) {
      if (other.userName != null)
        return false;
    }
    else if (!this.userName.equals(other.userName))
      return false;
    if (this.userPassword == null) {
      if (other.userPassword != null)
        return false;
    }
    else if (!this.userPassword.equals(other.userPassword))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    String str = this.userName;
    int j;
    if (str == null)
      j = 0;
    else
      j = str.hashCode();
    // A null user name adds zero, so with both fields null the result is 31 * 31 = 961.
    int k = 31 * (j + 31);
    String str2 = this.userPassword;
    if (str2 != null)
      i = str2.hashCode();
    return k + i;
  }

  @Override
  public final String toString() {
    return SharedHelpers.appendWithSuffix(new StringBuilder("[CommonProfileSectionUser/mUserName=").append(this.userName).append(", mUserPassword="),
        this.userPassword, "]");
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The strings carry no field tags, so a reader must take them back in this order.
    parcel.writeString(this.userName);
    parcel.writeString(this.userPassword);
  }
}
