package com.evvania.files.reports;

/**
 * Outcome of deleting a policy file.
 */
public enum DeleteResult {
    Success,
    FileDoesNotExist,
    NoPermission
}
