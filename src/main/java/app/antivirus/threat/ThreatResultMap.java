/*
 * Builds a lookup table from ThreatProcessedResult ordinals to fixed switch indices 1 to 15. A
 * switch can then branch on these stable small numbers even if the enum's declaration order
 * changes. The table is filled once, in the static initializer, when the class loads.
 */
package app.antivirus.threat;

import com.evvania.antivirus.ThreatProcessedResult;

/**
 * Maps {@link ThreatProcessedResult} constants to switch indices.
 */
public abstract class ThreatResultMap {
	/**
	 * The array is sized to the enum's constant count at load time. Any ordinal that gets no
	 * assignment below stays 0, which a switch on these indices treats as matching no case.
	 */
	public static final int[] $SwitchMap$com$kms$antivirus$ThreatProcessedResult = new int[ThreatProcessedResult.values().length];

	static {
		// Each assignment sits in its own try, so a constant missing from the loaded enum raises
		// NoSuchFieldError for that entry alone. That entry stays 0 while the rest still get their
		// indices. For example, if SkippedMissingAccess were absent, Skipped would still map to 1
		// and QuarantineSuccessful to 3, leaving index 2 unused.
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
	}
}
