/*
 * Builds four lookup tables, one per enum, that turn a constant's ordinal into a small case number
 * for switch statements. Each table is sized to its enum's values().length, so every ordinal has a
 * slot, and unlisted constants stay 0. Each assignment has its own try, so a constant missing at
 * runtime (NoSuchFieldError) only leaves its slot at 0 and does not stop class initialization.
 */
package com.evvania.endpoint;

import com.evvania.kmsshared.settings.GmailPolicySectionSettings;
import com.evvania.kmsshared.settings.SystemManagementSectionSettings;
import com.evvania.libadminkit.Settings;

public abstract class PolicyEnumSwitchMap {
    /**
     * The two ExchangeAuthenticationType enums, and likewise the two PasswordQuality enums, share
     * constant names but are separate types. Each therefore gets its own table indexed by its own
     * ordinals.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$GmailPolicySettings$ExchangeAuthenticationType;
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$GmailPolicySectionSettings$ExchangeAuthenticationType;
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$SystemManagementSectionSettings$PasswordQuality;
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$DeviceSettings$PasswordQuality;

    static {
        // BASIC maps to 1 and MODERN to 2. For example, if MODERN has ordinal 1, iArr[1] becomes
        // 2.
        int[] iArr = new int[Settings.GmailPolicySettings.ExchangeAuthenticationType.values().length];
        try {
            iArr[Settings.GmailPolicySettings.ExchangeAuthenticationType.BASIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Settings.GmailPolicySettings.ExchangeAuthenticationType.MODERN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$kms$libadminkit$Settings$GmailPolicySettings$ExchangeAuthenticationType = iArr;
        int[] iArr2 = new int[GmailPolicySectionSettings.ExchangeAuthenticationType.values().length];
        try {
            iArr2[GmailPolicySectionSettings.ExchangeAuthenticationType.BASIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[GmailPolicySectionSettings.ExchangeAuthenticationType.MODERN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$kms$kmsshared$settings$GmailPolicySectionSettings$ExchangeAuthenticationType = iArr2;
        // The seven PasswordQuality constants map in the listed order to 1 through 7, from NUMERIC
        // to BIOMETRIC_WEAK. Any other constant of this enum keeps 0.
        int[] iArr3 = new int[SystemManagementSectionSettings.PasswordQuality.values().length];
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.ALPHABETIC.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.ALPHANUMERIC.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.UNSPECIFIED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.COMPLEX.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.NUMERIC_COMPLEX.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[SystemManagementSectionSettings.PasswordQuality.BIOMETRIC_WEAK.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$kms$kmsshared$settings$SystemManagementSectionSettings$PasswordQuality = iArr3;
        // Uses the same numbering for the DeviceSettings enum, so constants with the same name get
        // the same case number in both PasswordQuality tables. For example, COMPLEX is 5 in each.
        int[] iArr4 = new int[Settings.DeviceSettings.PasswordQuality.values().length];
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.ALPHABETIC.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.ALPHANUMERIC.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.UNSPECIFIED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.COMPLEX.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.NUMERIC_COMPLEX.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Settings.DeviceSettings.PasswordQuality.BIOMETRIC_WEAK.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$kms$libadminkit$Settings$DeviceSettings$PasswordQuality = iArr4;
    }
}
