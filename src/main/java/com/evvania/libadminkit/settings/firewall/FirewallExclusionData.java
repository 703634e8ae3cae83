/*
 * Represents one firewall exclusion as a single package string. Equality, hash code, hash bytes
 * and DTO output all come from that string, and getReader hands out the shared reader that
 * FirewallData uses to build instances.
 */
package com.evvania.libadminkit.settings.firewall;

import firewallsupport.AccessTag;
import firewallsupport.ExclusionReaders;

import dto.DtoDeserializer;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirewallExclusionData
  implements HashSerializable, Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Must not change while the instance sits in a hash-based set such as FirewallData's exclusions,
   * because equals and hashCode read it.
   */
  public String mFirewallExclusionPackage = "";

  // Lets the exclusion reader create instances
  public FirewallExclusionData(AccessTag accessTag)
  {
    this();
  }

  public static DtoDeserializer getReader()
  {
    return ExclusionReaders.exclusionReader;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof FirewallExclusionData)) {
      return false;
    }
    FirewallExclusionData firewallExclusionData = (FirewallExclusionData)obj;
    // Two null packages are equal; a null package and a non-null one are not.
    if (this.mFirewallExclusionPackage == null) {
      return firewallExclusionData.mFirewallExclusionPackage == null;
    }return this.mFirewallExclusionPackage.equals(firewallExclusionData.mFirewallExclusionPackage);
  }

  public String getFirewallExclusionPackage()
  {
    return this.mFirewallExclusionPackage;
  }

  @Override
  public int hashCode()
  {
    // A null package hashes to 31, in line with the null case in equals.
    int i = 31 + (this.mFirewallExclusionPackage == null ? 0 : this.mFirewallExclusionPackage.hashCode());
    return i;
  }

  @Override
  public byte[] serializeForHash()
  {
    List hashFields = new ArrayList();
    // A null package adds nothing, which leaves the bytes of an empty list.
    if (this.mFirewallExclusionPackage != null)
      hashFields.add(this.mFirewallExclusionPackage);
    return BinarySerializer.serialize(Collections.unmodifiableList(hashFields));
  }

  public <T extends MutableDataTransferObject> T writeToDto(T dataTransferObject) throws DataTransferObjectException {
    // pkg is the only key written for each exclusion.
    dataTransferObject.setString("pkg", this.mFirewallExclusionPackage);
    return dataTransferObject;
  }

  private FirewallExclusionData()
  {
  }
}
