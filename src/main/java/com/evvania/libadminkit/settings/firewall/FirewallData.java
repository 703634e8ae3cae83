/*
 * Holds firewall settings (a set of exclusions, an integer mode, a notify flag and a fixed flag)
 * and moves them to and from DTOs under either the container key names or the device key names.
 * readFromDto and writeToDto do the work for both key sets, and the named wrappers only choose
 * which keys to use. equals, hashCode and serializeForHash cover the same four fields. isDefault
 * compares an instance against the shared empty instance.
 */
package com.evvania.libadminkit.settings.firewall;

import app.policy.Resettable;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import dto.DtoDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FirewallData
  implements HashSerializable, Serializable, Resettable
{
  private static final long serialVersionUID = 1L;
  /**
   * Exclusions compare by package string, so a package that appears twice in the input keeps one
   * entry.
   */
  private final Set<FirewallExclusionData> mFirewallExclusions = new HashSet();
  private boolean mIsFixed;
  private int mFirewallMode = 0;
  private boolean mNotifyUser;
  /**
   * isDefault compares against this shared instance; it is built through the constructor, so it
   * holds the reset values.
   */
  public static final FirewallData empty = newEmpty();

  private FirewallData()
  {
    // Every instance starts from the reset values: no exclusions, mode 0, notify off and not
    // fixed.
    reset();
  }

  /**
   * Has three outcomes: with the exclusions key absent it returns the reset values; with the key
   * present but the array null it reads mode and notify and adds no exclusions; otherwise it reads
   * each array element through the exclusion reader and adds it to the set.
   */
  public static FirewallData readFromDto(DataTransferObject dataTransferObject, String exclusionsName, String modeName, String notifyName)
    throws DataTransferObjectException
  {
    FirewallData data = new FirewallData();
    // Without the exclusions key the settings are treated as not fixed
    if (!dataTransferObject.contains(exclusionsName))
    {
      data.mIsFixed = false;
      return data;
    }
    DataTransferArray exclusions = dataTransferObject.getArray(exclusionsName);
    if (exclusions != null)
    {
      DtoDeserializer exclusionReader = FirewallExclusionData.getReader();
      int size = exclusions.size();
      for (int i = 0; i < size; i++) {
        ((Set) data.mFirewallExclusions).add(exclusionReader.read(exclusions.getObject(i)));
      }
    }
    data.mFirewallMode = dataTransferObject.getInt(modeName);
    data.mNotifyUser = dataTransferObject.getBoolean(notifyName);
    // A missing fixed key counts as fixed, so a DTO with exclusions but no fixed entry gives
    // isFixed true.
    if (dataTransferObject.contains("fixed"))
      data.mIsFixed = dataTransferObject.getBoolean("fixed");
    else {
      data.mIsFixed = true;
    }
    return data;
  }
  /**
   * Always writes all four keys, including fixed, so reading the result back with the same names
   * takes the full path and restores mIsFixed.
   */
  public static void writeToDto(MutableDataTransferObject dataTransferObject, FirewallData data, String name, String name2, String name3) throws DataTransferObjectException {
    MutableDataTransferArray array = dataTransferObject.newArray(data.mFirewallExclusions.size());
    // The set has no index, so i tracks the array slot; slots follow the set's iteration order and
    // fill positions 0 to size minus 1.
    int i = 0;
    for (FirewallExclusionData exclusion : data.mFirewallExclusions) {
      array.setObject(i, exclusion.writeToDto(dataTransferObject.newObject()));
      i++;
    }
    dataTransferObject.setArray(name, array);
    dataTransferObject.setInt(name2, data.mFirewallMode);
    dataTransferObject.setBoolean(name3, data.mNotifyUser);
    dataTransferObject.setBoolean("fixed", data.mIsFixed);
  }

  public static FirewallData newEmpty()
  {
    return new FirewallData();
  }

  public static FirewallData readContainerData(DataTransferObject dataTransferObject)
    throws DataTransferObjectException
  {
    return readFromDto(dataTransferObject, "SamsungContainerFirewallExclusions", "SamsungContainerFirewallMode", "SamsungContainerFirewallNotify");
  }

  public static FirewallData readDeviceData(DataTransferObject dataTransferObject)
    throws DataTransferObjectException
  {
    return readFromDto(dataTransferObject, "SamsungFirewallExclusions", "SamsungFirewallMode", "SamsungFirewallNotify");
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof FirewallData)) {
      return false;
    }
    FirewallData firewallData = (FirewallData)obj;
    return (this.mFirewallExclusions.equals(firewallData.mFirewallExclusions)) && (this.mFirewallMode == firewallData.mFirewallMode) && (this.mIsFixed == firewallData.mIsFixed) && (this.mNotifyUser == firewallData.mNotifyUser);
  }

  public Set<FirewallExclusionData> getFirewallExclusions()
  {
    // The returned view is read-only for callers, but later changes to this instance show through
    // it.
    return Collections.unmodifiableSet(this.mFirewallExclusions);
  }

  public int getFirewallMode()
  {
    return this.mFirewallMode;
  }

  @Override
  public int hashCode()
  {
    // Covers the same four fields as equals; 1231 and 1237 are the values Boolean.hashCode gives
    // for true and false.
    int i = 31 + this.mFirewallExclusions.hashCode();
    i = 31 * i + this.mFirewallMode;
    i = 31 * i + (this.mIsFixed ? 1231 : 1237);
    i = 31 * i + (this.mNotifyUser ? 1231 : 1237);
    return i;
  }

  /**
   * Example: a DTO read without the exclusions key is default. A DTO with an empty array, mode 0,
   * notify false and no fixed key is not default, because fixed defaults to true there.
   */
  public boolean isDefault()
  {
    return equals(empty);
  }

  public boolean isFixed()
  {
    return this.mIsFixed;
  }

  public boolean needNotifyUser()
  {
    return this.mNotifyUser;
  }

  @Override
  public void reset()
  {
    this.mFirewallExclusions.clear();
    this.mFirewallMode = 0;
    this.mNotifyUser = false;
    this.mIsFixed = false;
  }

  @Override
  public byte[] serializeForHash()
  {
    // Fields go in a fixed order, exclusions first and then mode, notify and fixed; reordering
    // them changes the bytes and any hash built from them. Null exclusions are left out.
    List hashFields = new ArrayList();
    Iterator iterator = this.mFirewallExclusions.iterator();
    while (iterator.hasNext())
    {
      FirewallExclusionData exclusion = (FirewallExclusionData)iterator.next();
      if (exclusion == null)
        continue;
      hashFields.add(exclusion);
    }
    hashFields.add(Integer.valueOf(this.mFirewallMode));
    hashFields.add(Boolean.valueOf(this.mNotifyUser));
    hashFields.add(Boolean.valueOf(this.mIsFixed));
    return BinarySerializer.serialize(Collections.unmodifiableList(hashFields));
  }

  public void setFixed(boolean isFixed)
  {
    this.mIsFixed = isFixed;
  }

  public <T extends MutableDataTransferObject> T writeToDtoAsContainerData(T dataTransferObject)
    throws DataTransferObjectException
  {
    // Returns the same object it was given so calls can chain.
    writeToDto(dataTransferObject, this, "SamsungContainerFirewallExclusions", "SamsungContainerFirewallMode", "SamsungContainerFirewallNotify");
    return dataTransferObject;
  }

  public <T extends MutableDataTransferObject> T writeToDtoAsDeviceData(T dataTransferObject)
    throws DataTransferObjectException
  {
    writeToDto(dataTransferObject, this, "SamsungFirewallExclusions", "SamsungFirewallMode", "SamsungFirewallNotify");
    return dataTransferObject;
  }
}
