/*
 * Builds two int tables during class initialization that map each enum constant's ordinal to a
 * fixed case number, one for subject alternative name types and one for private key types. A
 * switch that indexes these tables keeps stable case labels even if the enum constants are
 * reordered. Ordinals with no assignment stay 0.
 */
package com.evvania.scep;

import com.fenvevel.scep.model.ScepProfile;
import com.fenvevel.scep.model.SubjectAlternateName;

/** Ordinal lookup tables for switches over the SCEP model enums. */
public abstract class SubjectAlternateNameMapper {

  public static final int[] $SwitchMap$com$kes$scep$model$SubjectAlternateName$SubjectAlternateNameType;
  public static final int[] $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyType;

  static {
    // Sized by values().length so that every ordinal is a valid index; if DNS_NAME had ordinal 2,
    // sanTypes[2] would hold 6 and a switch would take case 6.
    int[] sanTypes = new int[SubjectAlternateName.SubjectAlternateNameType.values().length];
    try {
      // Catching NoSuchFieldError lets class initialization finish when a constant is absent at
      // runtime; that slot is simply left at 0.
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.OTHER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.EMAIL_ADDRESS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.X400_ADDRESS.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.REGISTERED_ID.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.USER_PRINCIPAL_NAME.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.DNS_NAME.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.EDI_PARTY_NAME.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.URL.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      sanTypes[SubjectAlternateName.SubjectAlternateNameType.IP_ADDRESS.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$kes$scep$model$SubjectAlternateName$SubjectAlternateNameType = sanTypes;
    // Filled the same way, with case numbers 1 to 3 for the three key types.
    int[] keyTypes = new int[ScepProfile.PrivateKeyType.values().length];
    try {
      keyTypes[ScepProfile.PrivateKeyType.SIGNING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      keyTypes[ScepProfile.PrivateKeyType.ENCRYPTION.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      keyTypes[ScepProfile.PrivateKeyType.SIGNING_AND_ENCRYPTION.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyType = keyTypes;
  }
}
