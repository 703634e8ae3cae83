package com.evvania.endpoint.admin;

/** The outcome of clearing an application's data. */
public enum AppResetStatus {
    Success,
    Error,
    NoPermission
}
