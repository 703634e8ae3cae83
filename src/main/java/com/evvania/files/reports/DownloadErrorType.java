package com.evvania.files.reports;

/**
 * Why a policy file could not be downloaded, as reported to the administration server.
 */
public enum DownloadErrorType {
    GetFileInfoFailed,
    GetFileChunkFailed,
    FailedCreateFile,
    NotEnoughSpace,
    NoPermission,
    WorkProfileNotCreated
}
