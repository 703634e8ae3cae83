/*
 * Outcome of handling one threat: skip, quarantine, file removal, hand-off to the work profile or
 * app removal, each as success or a specific failure.
 */
package com.evvania.antivirus;

public enum ThreatProcessedResult {
    Skipped,
    SkippedMissingAccess,
    QuarantineSuccessful,
    QuarantinePushFailedNoSpace,
    QuarantineFailedToRemoveFile,
    QuarantineFailedFileDoesNotExist,
    QuarantineUnknownError,
    FileRemovedSuccessfully,
    FileAlreadyRemoved,
    FileRemoveFailed,
    ActionSentToWorkProfile,
    ActionSentToWorkProfileFailed,
    AppRemoved,
    AppDeviceAdminRemoveFailed,
    AppNotRemoved
}
