package com.evvania.files.reports;

/**
 * Why a policy file could not be deleted, as reported to the administration server.
 */
public enum DeleteErrorType {
    FileDoesNotExist,
    NoPermission
}
