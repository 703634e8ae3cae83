/*
 * Holds certificate settings as a Parcelable value: an accept-all flag, raw certificate bytes and
 * a password. equals compares the byte array by content with Arrays.equals, and hashCode uses
 * Arrays.hashCode to stay consistent with it. The no-arg constructor accepts all certificates and
 * sets no data or password.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SharedHelpers;

import parcel.ParcelCreator;

import java.util.Arrays;

public class ExchangeProfileSectionCertificate implements Parcelable
{
  public static final Parcelable.Creator<ExchangeProfileSectionCertificate> CREATOR = new ParcelCreator(9);
  public boolean acceptAllCertificates;
  public byte[] certificateData;
  public String certificatePassword;

  public ExchangeProfileSectionCertificate() {
    this.acceptAllCertificates = true;
    this.certificateData = null;
    this.certificatePassword = null;
  }

  // Leaves the fields at their Java defaults
  public ExchangeProfileSectionCertificate(int i) {
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfileSectionCertificate))
      return false;
    ExchangeProfileSectionCertificate other = (ExchangeProfileSectionCertificate)obj;
    if (!Arrays.equals(this.certificateData, other.certificateData))
      return false;
    if (this.certificatePassword == null) {
      if (other.certificatePassword != null)
        return false;
    }
    else if (!this.certificatePassword.equals(other.certificatePassword))
      return false;
    if (this.acceptAllCertificates != other.acceptAllCertificates)
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Hashes the array contents first, then the password, then the flag as 1231 or 1237, the
    // values Boolean.hashCode uses. With the defaults (true, null data, null password) this gives
    // 31 * 961 + 1231 = 31022.
    int i = 31 * (31 + Arrays.hashCode(this.certificateData));
    String str = this.certificatePassword;
    int j;
    if (str == null)
      j = 0;
    else
      j = str.hashCode();
    int k = 31 * (j + i);
    int m;
    if (this.acceptAllCertificates)
      m = 1231;
    else
      m = 1237;
    return k + m;
  }

  @Override
  public final String toString() {
    return SharedHelpers.appendWithSuffix(new StringBuilder("[ExchangeProfileSectionCertificate/mIsAcceptedAllCertificates=").append(this.acceptAllCertificates)
        .append(", mCertificateData=").append(Arrays.toString(this.certificateData)).append(", mCertificatePassword="), this.certificatePassword, "]");
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The flag is written as one byte, 1 for true. A reader must decode the bytes in exactly this
    // sequence: flag, data marker, data, password marker, password.
    parcel.writeByte((byte) (this.acceptAllCertificates ? 1 : 0));
    // Each nullable field is preceded by a null marker byte
    parcel.writeByte((byte) (this.certificateData == null ? 1 : 0));
    parcel.writeByteArray(this.certificateData);
    parcel.writeByte((byte) (this.certificatePassword == null ? 1 : 0));
    parcel.writeString(this.certificatePassword);
  }
}
