/*
 * Builds lookup tables that turn the ordinal of an AvActionType, ThreatProcessedResult or
 * ScanInitiatorType value into a small case label, so a switch can branch on a plain int. All
 * three arrays are filled once, in the static block, when the class is first initialized. Each
 * array is sized to its enum's current constant count. Only the constants named below get a label,
 * numbered from 1 in listing order. Every other ordinal keeps the default int value 0.
 */
package antivirus.scanevents;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatProcessedResult;
import com.evvania.antivirus.scan.ScanInitiatorType;

/** Maps enum ordinals to switch case labels. */
public abstract class ActionSwitchMaps {
    /**
     * This array is sized and created in its field initializer. Skip, Delete and Quarantine
     * receive labels 1, 2 and 3. Any other AvActionType ordinal reads as 0, which matches no label
     * and so falls to a switch's default branch.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$AvActionType = new int[AvActionType.values().length];
    /**
     * This field and the next one have no initializer. As final statics, each must be assigned
     * exactly once in the static block, which happens further down.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$ThreatProcessedResult;
    public static final int[] $SwitchMap$com$kms$antivirus$scan$ScanInitiatorType;

    static {
        // Each store sits in its own try. If a constant no longer exists at run time, only its
        // slot stays 0, while the remaining stores and the class initialization still complete.
        try {
            $SwitchMap$com$kms$antivirus$AvActionType[AvActionType.Skip.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AvActionType[AvActionType.Delete.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AvActionType[AvActionType.Quarantine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Labels 1 to 15 follow the order of the stores, not the enum's ordinal order. For
        // example, if QuarantineSuccessful had ordinal 2, this array would hold 3 at index 2, and
        // a switch would take the branch labelled 3.
        $SwitchMap$com$kms$antivirus$ThreatProcessedResult = new int[ThreatProcessedResult.values().length];
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.Skipped.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.SkippedMissingAccess.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.QuarantineSuccessful.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.QuarantinePushFailedNoSpace.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.QuarantineFailedToRemoveFile.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.QuarantineFailedFileDoesNotExist.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.QuarantineUnknownError.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.FileRemovedSuccessfully.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.FileAlreadyRemoved.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.FileRemoveFailed.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.ActionSentToWorkProfile.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.ActionSentToWorkProfileFailed.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.AppRemoved.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.AppDeviceAdminRemoveFailed.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$ThreatProcessedResult[ThreatProcessedResult.AppNotRemoved.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // Only ScheduleScan (label 1) and ManualScan (label 2) are mapped. Any other
        // ScanInitiatorType reads as 0.
        $SwitchMap$com$kms$antivirus$scan$ScanInitiatorType = new int[ScanInitiatorType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$scan$ScanInitiatorType[ScanInitiatorType.ScheduleScan.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$scan$ScanInitiatorType[ScanInitiatorType.ManualScan.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
