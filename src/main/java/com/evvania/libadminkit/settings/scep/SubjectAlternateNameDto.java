/*
 * Holds one subject alternative name for a SCEP profile as a type constant and a string value.
 * Both are bound to DTO keys by @Parameter and compared in equals and hashCode. ScepProfileDto
 * keeps a list of these, and serializeForHash passes the object to CoreUtils.serializeToBytes.
 */
package com.evvania.libadminkit.settings.scep;

import annotations.DefaultValue;
import annotations.EnumValue;

import app.scheduler.CoreUtils;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.Objects;

public final class SubjectAlternateNameDto
  implements HashSerializable, Serializable
{
  private static final long serialVersionUID = 4947393368871993764L;

  @Parameter("ScepSubjectAlternateNameType")
  public SubjectAlternateNameType type = SubjectAlternateNameType.Undefined;

  @Parameter("ScepSubjectAlternateNameValue")
  public String value = "";

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if ((obj == null) || (SubjectAlternateNameDto.class != obj.getClass())) {
      return false;
    }
    SubjectAlternateNameDto subjectAlternateNameDto = (SubjectAlternateNameDto)obj;

    // Two names are equal only if both the type and the value match, so the same string under
    // DnsName and Url gives two different entries.
    return (this.type == subjectAlternateNameDto.type) && (Objects.equals(this.value, subjectAlternateNameDto.value));
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.type, this.value });
  }

  @Override
  public byte[] serializeForHash()
  {
    return CoreUtils.serializeToBytes(this);
  }

  public static enum SubjectAlternateNameType
  {
    @DefaultValue
    Undefined, 
    @EnumValue(0) EmailAddress, 
    @EnumValue(1) X400Address, 
    @EnumValue(2) RegisteredId, 
    @EnumValue(3) UserPrincipalName, 
    @EnumValue(4) DnsName, 
    @EnumValue(5) EdiPartyName, 
    @EnumValue(6) Url, 
    @EnumValue(7) IpAddress, 
    @EnumValue(8) Other;

    private SubjectAlternateNameType() {
    }
  }
}
