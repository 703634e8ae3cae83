/*
 * Holds the identity side of an account as a Parcelable value: display name, email address, server
 * user and domain, a default-account flag, sender name and signature. With no explicit
 * constructor, all strings start null and the flag false; ExchangeProfile.Builder fills them with
 * empty strings plus the caller's user and domain. equals and hashCode walk the fields in
 * declaration order, while writeToParcel and toString use a different order.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SharedHelpers;

import parcel.ParcelCreator;

public class ExchangeProfileSectionUser implements Parcelable
{
  public static final Parcelable.Creator<ExchangeProfileSectionUser> CREATOR = new ParcelCreator(13);
  public String displayName;
  public String easDomain;
  public String easUser;
  public String emailAddress;
  public boolean isDefault;
  public String senderName;
  public String signature;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfileSectionUser))
      return false;
    ExchangeProfileSectionUser other = (ExchangeProfileSectionUser)obj;
    // Null strings equal only null, so an instance from the Builder, with empty strings, never
    // equals a new instance whose fields are null.
    if (this.displayName == null) {
      if (other.displayName != null)
        return false;
    }
    else if (!this.displayName.equals(other.displayName))
      return false;
    if (this.easDomain == null) {
      if (other.easDomain != null)
        return false;
    }
    else if (!this.easDomain.equals(other.easDomain))
      return false;
    if (this.easUser == null) {
      if (other.easUser != null)
        return false;
    }
    else if (!this.easUser.equals(other.easUser))
      return false;
    if (this.emailAddress == null) {
      if (other.emailAddress != null)
        return false;
    }
    else if (!this.emailAddress.equals(other.emailAddress))
      return false;
    if (this.isDefault != other.isDefault)
      return false;
    if (this.senderName == null) {
      if (other.senderName != null)
        return false;
    }
    else if (!this.senderName.equals(other.senderName))
      return false;
    if (this.signature == null) {
      if (other.signature != null)
        return false;
    }
    else if (!this.signature.equals(other.signature))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    String str1 = this.displayName;
    int j;
    if (str1 == null)
      j = 0;
    else
      j = str1.hashCode();
    // Starts the fold with displayName; a null string adds zero and the flag adds 1231 or 1237.
    // With all strings null, the value just before the flag is added is 31^5 = 28629151.
    int k = 31 * (j + 31);
    String str2 = this.easDomain;
    int m;
    if (str2 == null)
      m = 0;
    else
      m = str2.hashCode();
    int n = 31 * (k + m);
    String str3 = this.easUser;
    int i1;
    if (str3 == null)
      i1 = 0;
    else
      i1 = str3.hashCode();
    int i2 = 31 * (n + i1);
    String str4 = this.emailAddress;
    int i3;
    if (str4 == null)
      i3 = 0;
    else
      i3 = str4.hashCode();
    int i4 = 31 * (i2 + i3);
    int i5;
    if (this.isDefault)
      i5 = 1231;
    else
      i5 = 1237;
    int i6 = 31 * (i4 + i5);
    String str5 = this.senderName;
    int i7;
    if (str5 == null)
      i7 = 0;
    else
      i7 = str5.hashCode();
    int i8 = 31 * (i6 + i7);
    String str6 = this.signature;
    if (str6 != null)
      i = str6.hashCode();
    return i8 + i;
  }

  @Override
  public final String toString() {
    return SharedHelpers.appendWithSuffix(new StringBuilder("[ExchangeProfileSectionUser/mDisplayName=").append(this.displayName)
        .append(", mEmailAddress=").append(this.emailAddress).append(", mEasUser=").append(this.easUser).append(", mEasDomain=").append(this.easDomain)
        .append(", mIsDefault=").append(this.isDefault).append(", mSenderName=").append(this.senderName).append(", mSignature="), this.signature, "]");
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The strings go out in display order rather than declaration order: display name, email
    // address, user, domain, then the flag as a byte (1 for true), sender name and signature.
    parcel.writeString(this.displayName);
    parcel.writeString(this.emailAddress);
    parcel.writeString(this.easUser);
    parcel.writeString(this.easDomain);
    parcel.writeByte((byte) (this.isDefault ? 1 : 0));
    parcel.writeString(this.senderName);
    parcel.writeString(this.signature);
  }
}
