/*
 * Groups five account sections (user, general, sync, certificate and notify) into one Parcelable
 * value. Equality and hashing defer to each section's own equals and hashCode, and a null section
 * equals only null. writeToParcel nests each section with writeParcelable in the order user,
 * general, sync, certificate, notify, and toString mirrors that order. The nested Builder creates
 * a default set of sections from a user, a domain and a server.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

/**
 * There is no explicit constructor, so all five sections start null until they are assigned.
 */
public class ExchangeProfile
  implements Parcelable
{
  public static final Parcelable.Creator<ExchangeProfile> CREATOR = new ParcelCreator(8);
  public ExchangeProfileSectionCertificate sectionCertificate;
  public ExchangeProfileSectionGeneral sectionGeneral;
  public ExchangeProfileSectionNotify sectionNotify;
  public ExchangeProfileSectionSync sectionSync;
  public ExchangeProfileSectionUser sectionUser;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ExchangeProfile))
      return false;
    ExchangeProfile other = (ExchangeProfile)obj;
    if (this.sectionCertificate == null) {
      if (other.sectionCertificate != null)
        return false;
    }
    else if (!this.sectionCertificate.equals(other.sectionCertificate))
      return false;
    if (this.sectionGeneral == null) {
      if (other.sectionGeneral != null)
        return false;
    }
    else if (!this.sectionGeneral.equals(other.sectionGeneral))
      return false;
    if (this.sectionNotify == null) {
      if (other.sectionNotify != null)
        return false;
    }
    else if (!this.sectionNotify.equals(other.sectionNotify))
      return false;
    if (this.sectionSync == null) {
      if (other.sectionSync != null)
        return false;
    }
    else if (!this.sectionSync.equals(other.sectionSync))
      return false;
    if (this.sectionUser == null) {
      if (other.sectionUser != null)
        return false;
    }
    else if (!this.sectionUser.equals(other.sectionUser))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    ExchangeProfileSectionCertificate certificate = this.sectionCertificate;
    int j;
    if (certificate == null)
      j = 0;
    else
      j = certificate.hashCode();
    // Folds the sections in declaration order, certificate first, with each null adding zero; if
    // all five are null the result is 31^5 = 28629151.
    int k = 31 * (j + 31);
    ExchangeProfileSectionGeneral general = this.sectionGeneral;
    int m;
    if (general == null)
      m = 0;
    else
      m = general.hashCode();
    int n = 31 * (k + m);
    ExchangeProfileSectionNotify notify = this.sectionNotify;
    int i1;
    if (notify == null)
      i1 = 0;
    else
      i1 = notify.hashCode();
    int i2 = 31 * (n + i1);
    ExchangeProfileSectionSync sync = this.sectionSync;
    int i3;
    if (sync == null)
      i3 = 0;
    else
      i3 = sync.hashCode();
    int i4 = 31 * (i2 + i3);
    ExchangeProfileSectionUser user = this.sectionUser;
    if (user != null)
      i = user.hashCode();
    return i4 + i;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[ExchangeProfile/");
    builder.append("mSectionUser=");
    builder.append(this.sectionUser);
    builder.append(", ");
    builder.append("mSectionGeneral=");
    builder.append(this.sectionGeneral);
    builder.append(", ");
    builder.append("mSectionSync=");
    builder.append(this.sectionSync);
    builder.append(", ");
    builder.append("mSectionCertificate=");
    builder.append(this.sectionCertificate);
    builder.append(", ");
    builder.append("mSectionNotify=");
    builder.append(this.sectionNotify);
    builder.append("]");
    return builder.toString();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // writeParcelable records each section's class along with its data, and a reader must take the
    // sections back in this same order.
    parcel.writeParcelable(this.sectionUser, flags);
    parcel.writeParcelable(this.sectionGeneral, flags);
    parcel.writeParcelable(this.sectionSync, flags);
    parcel.writeParcelable(this.sectionCertificate, flags);
    parcel.writeParcelable(this.sectionNotify, flags);
  }

  /**
   * Holds a full set of default sections. The fields are final references, but the section objects
   * stay mutable and can be adjusted after construction.
   */
  public static class Builder
  {
    public final ExchangeProfileSectionCertificate sectionCertificate;
    public final ExchangeProfileSectionGeneral sectionGeneral;
    public final ExchangeProfileSectionNotify sectionNotify;
    public final ExchangeProfileSectionSync sectionSync;
    public final ExchangeProfileSectionUser sectionUser;

    public Builder(String easUser, String easDomain, String server)
    {
      // Only easUser and easDomain come from the caller; the other strings start empty and the
      // account is not marked default.
      ExchangeProfileSectionUser user = new ExchangeProfileSectionUser();
      user.displayName = "";
      user.emailAddress = "";
      user.easUser = easUser;
      user.easDomain = easDomain;
      user.isDefault = false;
      user.senderName = "";
      user.signature = "";
      this.sectionUser = user;
      // The server comes from the caller, and the protocol version is fixed at the string shown.
      // SSL and TLS are off, the password is empty, there is no path prefix, and the retrieval
      // size is the class default, All.
      ExchangeProfileSectionGeneral general  = new ExchangeProfileSectionGeneral();
      general.protocolVersion = "12.0";
      general.server = server;
      general.useSsl = false;
      general.useTls = false;
      general.serverPassword = "";
      general.serverPathPrefix = null;
      general.emailRetrievalSize = ExchangeProfileSectionGeneral.defaultEmailSize;
      this.sectionGeneral = general;
      // These three use their no-arg constructors, so they get those classes' defaults rather than
      // the zeroed fields the int constructors leave.
      this.sectionSync = new ExchangeProfileSectionSync();
      this.sectionCertificate = new ExchangeProfileSectionCertificate();
      this.sectionNotify = new ExchangeProfileSectionNotify();
    }
  }
}
