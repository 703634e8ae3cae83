/*
 * Describes a SCEP certificate profile. It names a connection by string and holds the subject, key
 * length and type, a list of subject alternative names, and auto-renewal settings, each bound to a
 * DTO key by @Parameter. equals and hashCode cover all eight fields, and serializeForHash passes
 * the whole object to CoreUtils.serializeToBytes.
 */
package com.evvania.libadminkit.settings.scep;

import annotations.DefaultValue;
import annotations.EnumValue;

import app.scheduler.CoreUtils;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ScepProfileDto
  implements HashSerializable, Serializable
{
  private static final long serialVersionUID = -7662030167646356911L;

  @Parameter("ScepProfileName")
  public String name = "";

  /**
   * This links the profile to a connection only by matching a name string; no ScepConnectionDto
   * object is held here.
   */
  @Parameter("ScepProfileConnectionName")
  public String connectionName = "";

  @Parameter("ScepProfileConnectionSubjectName")
  public String subject = "";

  @Parameter("ScepProfilePrivateKeyLength")
  public PrivateKeyLength privateKeyLength = PrivateKeyLength.Medium;

  @Parameter("ScepProfilePrivateKeyType")
  public PrivateKeyType privateKeyType = PrivateKeyType.Signing;

  /**
   * itemType gives the element class of the list, which cannot be recovered from the generic type
   * at runtime.
   */
  @Parameter(itemType=SubjectAlternateNameDto.class, value="ScepProfileSubjectAlternateNameList")
  public List<SubjectAlternateNameDto> subjectAlternativeNames = new ArrayList();

  /**
   * Renewal starts disabled and the period starts at 0 days, because these primitives are not
   * given initial values.
   */
  @Parameter("ScepProfileAutomaticCertificateRenewalEnabled")
  public boolean automaticCertificateRenewalEnabled;

  @Parameter("ScepProfileAutoRenewalPeriodDays")
  public int autoRenewalPeriodDays;

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if ((obj == null) || (ScepProfileDto.class != obj.getClass())) {
      return false;
    }
    ScepProfileDto scepProfileDto = (ScepProfileDto)obj;
    // The list comparison depends on order, so the same alternative names in a different order
    // make two profiles unequal. Each element is compared with SubjectAlternateNameDto.equals.
    return (this.automaticCertificateRenewalEnabled == scepProfileDto.automaticCertificateRenewalEnabled) && (this.autoRenewalPeriodDays == scepProfileDto.autoRenewalPeriodDays) && (Objects.equals(this.name, scepProfileDto.name)) && (Objects.equals(this.connectionName, scepProfileDto.connectionName)) && (Objects.equals(this.subject, scepProfileDto.subject)) && (this.privateKeyLength == scepProfileDto.privateKeyLength) && (this.privateKeyType == scepProfileDto.privateKeyType) && (Objects.equals(this.subjectAlternativeNames, scepProfileDto.subjectAlternativeNames));
  }

  @Override
  public int hashCode()
  {
    // Boxes the primitives so that all eight fields that equals compares also feed the hash.
    return Objects.hash(new Object[] { this.name, this.connectionName, this.subject, this.privateKeyLength, this.privateKeyType, this.subjectAlternativeNames, Boolean.valueOf(this.automaticCertificateRenewalEnabled), Integer.valueOf(this.autoRenewalPeriodDays) });
  }

  @Override
  public byte[] serializeForHash()
  {
    return CoreUtils.serializeToBytes(this);
  }

  public static enum PrivateKeyLength
  {
    @EnumValue(0) Small, 
    @DefaultValue
    @EnumValue(1)
    Medium, 
    @EnumValue(2) Big;

    private PrivateKeyLength() {
    }
  }

  public static enum PrivateKeyType
  {
    /**
     * Signing is the default both here and in the privateKeyType field's initializer.
     */
    @DefaultValue
    @EnumValue(0)
    Signing, 
    @EnumValue(1) Encryption, 
    @EnumValue(2) SigningAndEncryption;

    private PrivateKeyType() {
    }
  }
}
