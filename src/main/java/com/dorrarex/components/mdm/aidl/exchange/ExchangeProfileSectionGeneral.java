/*
 * Describes the server side of an account as a Parcelable value: protocol version, host, SSL and
 * TLS flags, password, optional path prefix and email retrieval size. With no explicit
 * constructor, a new instance has null strings, false flags and a null retrieval size until a
 * caller such as ExchangeProfile.Builder fills them in. equals and hashCode cover all seven
 * fields. toString prints them in the same order that writeToParcel writes them.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public class ExchangeProfileSectionGeneral implements Parcelable
{
  /**
   * ExchangeProfile.Builder uses this as the starting retrieval size.
   */
  public static final ExchangeEmailSize defaultEmailSize = ExchangeEmailSize.All;
  public static final Parcelable.Creator<ExchangeProfileSectionGeneral> CREATOR = new ParcelCreator(10);
  public ExchangeEmailSize emailRetrievalSize;
  public String protocolVersion;
  public String server;
  public String serverPassword;
  public String serverPathPrefix;
  public boolean useSsl;
  public boolean useTls;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfileSectionGeneral))
      return false;
    ExchangeProfileSectionGeneral other = (ExchangeProfileSectionGeneral)obj;
    // The enum field is compared by identity, which is sound because each constant exists only
    // once.
    if (this.emailRetrievalSize != other.emailRetrievalSize)
      return false;
    if (this.useSsl != other.useSsl)
      return false;
    if (this.useTls != other.useTls)
      return false;
    if (this.protocolVersion == null) {
      if (other.protocolVersion != null)
        return false;
    }
    else if (!this.protocolVersion.equals(other.protocolVersion))
      return false;
    if (this.server == null) {
      if (other.server != null)
        return false;
    }
    else if (!this.server.equals(other.server))
      return false;
    if (this.serverPassword == null) {
      if (other.serverPassword != null)
        return false;
    }
    else if (!this.serverPassword.equals(other.serverPassword))
      return false;
    if (this.serverPathPrefix == null) {
      if (other.serverPathPrefix != null)
        return false;
    }
    else if (!this.serverPathPrefix.equals(other.serverPathPrefix))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    ExchangeEmailSize size = this.emailRetrievalSize;
    int j;
    if (size == null)
      j = 0;
    else
      j = size.hashCode();
    // Each step multiplies the running total by 31 before adding the next field. Booleans add 1231
    // or 1237 and nulls add zero, and the fields follow the order equals checks them.
    int k = 31 * (j + 31);
    int m;
    if (this.useSsl)
      m = 1231;
    else
      m = 1237;
    int n = 31 * (k + m);
    int i1;
    if (this.useTls)
      i1 = 1231;
    else
      i1 = 1237;
    int i2 = 31 * (n + i1);
    String str1 = this.protocolVersion;
    int i3;
    if (str1 == null)
      i3 = 0;
    else
      i3 = str1.hashCode();
    int i4 = 31 * (i2 + i3);
    String str2 = this.server;
    int i5;
    if (str2 == null)
      i5 = 0;
    else
      i5 = str2.hashCode();
    int i6 = 31 * (i4 + i5);
    String str3 = this.serverPassword;
    int i7;
    if (str3 == null)
      i7 = 0;
    else
      i7 = str3.hashCode();
    int i8 = 31 * (i6 + i7);
    String str4 = this.serverPathPrefix;
    if (str4 != null)
      i = str4.hashCode();
    return i8 + i;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[ExchangeProfileSectionServer/");
    builder.append("mProtocolVersion");
    builder.append("=");
    builder.append(this.protocolVersion);
    builder.append(", ");
    builder.append("mServer");
    builder.append("=");
    builder.append(this.server);
    builder.append(", ");
    builder.append("mIsUsedSsl");
    builder.append("=");
    builder.append(this.useSsl);
    builder.append(", ");
    builder.append("mIsUsedTls");
    builder.append("=");
    builder.append(this.useTls);
    builder.append(", ");
    builder.append("mServerPassword");
    builder.append("=");
    builder.append(this.serverPassword);
    builder.append(", ");
    builder.append("mServerPathPrefix");
    builder.append("=");
    builder.append(this.serverPathPrefix);
    builder.append(", ");
    builder.append("mEmailRetrivalSize");
    builder.append("=");
    builder.append(this.emailRetrievalSize);
    builder.append("]");
    return builder.toString();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.protocolVersion);
    parcel.writeString(this.server);
    parcel.writeByte((byte) (this.useSsl ? 1 : 0));
    parcel.writeByte((byte) (this.useTls ? 1 : 0));
    // The password is written without a null marker, unlike the path prefix that follows it.
    parcel.writeString(this.serverPassword);
    // Null marker byte precedes the path prefix
    parcel.writeByte((byte) (this.serverPathPrefix == null ? 1 : 0));
    parcel.writeString(this.serverPathPrefix);
    // The size is written as its int value, so emailRetrievalSize must be set before writing. A
    // bare new instance without the Builder's defaults has it null and throws NullPointerException
    // here.
    parcel.writeInt(this.emailRetrievalSize.getValue());
  }
}
