/*
 * A public int table indexed by PolicyType ordinal maps nine policy types, from AntivirusEnabled
 * to AppControlAllMandatoryAppsInstalled, to the numbers 1 through 9 in the listed order. Every
 * other slot stays 0. The table is sized from PolicyType.values() when the class loads.
 */
package unnamed;

import com.evvania.endpoint.compliance.PolicyType;

public final class PolicyTypeSwitchMap {

    /**
     * Indexing with a listed type's ordinal gives its case number; an unlisted type gives 0.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$PolicyType = new int[PolicyType.values().length];

    static {

        // Each entry has its own try, so a constant absent at run time throws NoSuchFieldError,
        // leaves its slot 0, and still lets the remaining entries load.
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusEnabled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusBasesUpdated.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityOsNotRooted.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityPasswordIsOk.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityOsUpdated.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityRegularSync.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlForbiddenAppsNotInstalled.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAllMandatoryAppsInstalled.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
    }
}
