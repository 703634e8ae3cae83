/*
 * Packs four lists of items as the Exchange section of the MDM settings and writes them to a
 * Parcel. getType tags the instance as MdmSectionSettingsType.Exchange. writeToParcel writes the
 * lists with writeTypedList in primary, secondary, tertiary, quaternary order.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

public class ExchangeSettings
  implements MdmSectionSettings
{
  public static final Parcelable.Creator<ExchangeSettings> CREATOR = new ParcelCreator(15);
  /**
   * These are raw lists, but writeTypedList treats each element as a Parcelable, so only
   * Parcelable items may be added.
   */
  public List quaternaryItems;
  public List primaryItems;
  public List secondaryItems;
  public List tertiaryItems;

  public ExchangeSettings() {
    primaryItems = new ArrayList();
    secondaryItems = new ArrayList();
    tertiaryItems = new ArrayList();
    quaternaryItems = new ArrayList();
  }

  // Leaves the lists null
  public ExchangeSettings(int i) {
  }

  /**
   * The four lists in parcel order.
   */
  public ExchangeSettings(List primaryItems, List secondaryItems, List tertiaryItems, List quaternaryItems) {
    // The lists are kept by reference, so later changes the caller makes to them show up here.
    this.primaryItems = primaryItems;
    this.secondaryItems = secondaryItems;
    this.tertiaryItems = tertiaryItems;
    this.quaternaryItems = quaternaryItems;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final MdmSectionSettingsType getType() {
    return MdmSectionSettingsType.Exchange;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeTypedList(primaryItems);
    parcel.writeTypedList(secondaryItems);
    parcel.writeTypedList(tertiaryItems);
    parcel.writeTypedList(quaternaryItems);
  }
}
