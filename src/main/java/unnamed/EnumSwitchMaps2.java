/*
 * Static tables that turn enum constants into small case numbers for switch statements. Each array
 * is indexed by a constant's ordinal() and holds 1, 2, 3 and so on for the listed constants; a
 * constant not listed keeps the default 0. Every assignment sits in its own try block that
 * swallows NoSuchFieldError. If an enum lacks one of these constants, only that slot stays 0 and
 * class initialisation still succeeds. All tables are filled once, in the static initialiser.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusStateType;
import com.evvania.gui.NotificationMode;
import com.evvania.issues.IssueEventType;
import com.evvania.licensing.LicenseSubscriptionState;

final /* synthetic */ class EnumSwitchMaps2 {
    /**
     * Changed maps to 1, Removed to 2 and Added to 3. Sizing by values().length makes every
     * ordinal a valid index.
     */
    static final int[] $SwitchMap$com$kms$issues$IssueEventType = new int[IssueEventType.values().length];
    /**
     * Running maps to 1 and Finished to 2; any other state reads 0.
     */
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusStateType;
    /**
     * Only ServiceStateChanged is listed, so every other event type reads 0.
     */
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType;
    /**
     * Active, HardCancelled, SoftCancelled, Paused and NotDefined map to 1 through 5, in that
     * order.
     */
    static final int[] $SwitchMap$com$kms$licensing$LicenseSubscriptionState;
    /**
     * Normal, Scanning, Expired and Problems map to 1 through 4.
     */
    static final int[] $SwitchMap$com$kms$gui$NotificationMode;

    static {
        try {
            // Example: if Changed had ordinal 2, element 2 of this array becomes 1.
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Changed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Removed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Added.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Each remaining array is allocated just before its entries are written, sized by its own
        // enum's value count.
        $SwitchMap$com$kms$antivirus$AntivirusStateType = new int[AntivirusStateType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusStateType[AntivirusStateType.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusStateType[AntivirusStateType.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ServiceStateChanged.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$licensing$LicenseSubscriptionState = new int[LicenseSubscriptionState.values().length];
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Active.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.HardCancelled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.SoftCancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.NotDefined.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$gui$NotificationMode = new int[NotificationMode.values().length];
        try {
            $SwitchMap$com$kms$gui$NotificationMode[NotificationMode.Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$gui$NotificationMode[NotificationMode.Scanning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$gui$NotificationMode[NotificationMode.Expired.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$gui$NotificationMode[NotificationMode.Problems.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
