/*
 * Lookup tables that turn the constants of six enums into small case numbers, starting at 1 in the
 * order they are listed here. Each array is sized from the enum's values() at load time, so any
 * ordinal indexes within range, and a constant that is not listed keeps 0. Each assignment has its
 * own try, so a constant missing from one enum does not stop the remaining entries from being
 * filled.
 */
package unnamed;

import com.evvania.antispam.AntispamEventType;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusStateType;
import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.issues.IssueEventType;
import com.evvania.issues.IssueType;

/*
 * Enum switch tables.
 */
final class SwitchMaps2 {
    /**
     * Created in its declaration, which runs before the static block below because static
     * initializers run in source order.
     */
    static final int[] $SwitchMap$com$kms$antispam$AntispamEventType = new int[AntispamEventType.values().length];
    static final int[] $SwitchMap$com$kms$issues$IssueEventType;
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType;
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusUpdateBasesStateType;
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusStateType;
    static final int[] $SwitchMap$com$kms$issues$IssueType;

    static {
        try {
            // NoSuchFieldError is thrown when the enum loaded at run time lacks the named
            // constant; catching it leaves that entry at 0 and lets the class finish loading.
            $SwitchMap$com$kms$antispam$AntispamEventType[AntispamEventType.PolicyChanged.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Changed, Removed and Added get 1, 2 and 3 whatever ordinals they hold, so reordering the
        // enum does not change their case numbers.
        $SwitchMap$com$kms$issues$IssueEventType = new int[IssueEventType.values().length];
        try {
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
        $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateStateChanged.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ServiceStateChanged.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$antivirus$AntivirusUpdateBasesStateType = new int[AntivirusUpdateBasesStateType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusUpdateBasesStateType[AntivirusUpdateBasesStateType.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusUpdateBasesStateType[AntivirusUpdateBasesStateType.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$antivirus$AntivirusStateType = new int[AntivirusStateType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusStateType[AntivirusStateType.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusStateType[AntivirusStateType.Paused.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusStateType[AntivirusStateType.Finished.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Info, Warning and Critical map to 1, 2 and 3; any other IssueType stays 0.
        $SwitchMap$com$kms$issues$IssueType = new int[IssueType.values().length];
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Info.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Warning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Critical.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
